/*
 * Names a sync-state table and its two flag columns, on top of BaseColumns' standard _ID and
 * _COUNT columns.
 */
package com.coloros.cloud.sync.note;

import android.provider.BaseColumns;

class SyncStateColumns implements BaseColumns {

	public static final String TABLE_NAME = "syncState";

	public static final String MIGRATE_DONE = "isMigrateDone";

	public static final String RECOVERY_DONE = "isRecoveryDone";

	public SyncStateColumns() {
	}
}
