/*
 * Column names for the anchor table; the _ID row id column comes from BaseColumns.
 */
package com.coloros.cloud.anchor;

import android.provider.BaseColumns;

public class AnchorColumns implements BaseColumns {
    public static final String TABLE_NAME = "anchor";
    public static final String MODULE = "module";
    public static final String SYNC_TYPE = "sync_type";
    public static final String TIMESTAMP = "timestamp";
}
