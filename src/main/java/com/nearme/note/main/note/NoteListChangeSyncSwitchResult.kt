/*
 * Forwards a sync-switch change by refreshing CloudDataStatusUpdater's data status.
 */
package com.nearme.note.main.note

import com.oplus.cloudkit.util.CloudDataStatusUpdater

fun changeSyncSwitchResult() {
	CloudDataStatusUpdater.updateDataStatus()
}
