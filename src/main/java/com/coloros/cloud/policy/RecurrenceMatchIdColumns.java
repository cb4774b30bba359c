/*
 * Column and table names for the recurrence match id table; implementing BaseColumns adds the
 * standard _ID and _COUNT names.
 */
package com.coloros.cloud.policy;

import android.provider.BaseColumns;

public class RecurrenceMatchIdColumns implements BaseColumns {
    public static final String TABLE_NAME = "recurrence";
    public static final String ACCOUNT_ID = "account_id";
    public static final String MODULE = "module";
    public static final String OPERATION = "operation";
    public static final String ITEM_ID = "itemId";
    @SuppressWarnings("WeakerAccess")
    public static final String GLOBAL_ID = "globalId";
}
