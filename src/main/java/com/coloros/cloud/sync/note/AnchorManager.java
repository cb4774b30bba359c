/*
 * Reads and writes sync anchors, which are timestamps kept per module and sync type, through a
 * content provider. getLast returns the newest matching row because it sorts by timestamp in
 * descending order. setLast acts as an upsert: it updates the matching rows and inserts a new row
 * only when nothing was updated. The ContentResolver is fetched lazily from the stored application
 * context.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.coloros.cloud.anchor.AbstractAnchorManager;
import com.coloros.cloud.anchor.Anchor;
import com.coloros.cloud.logging.AppLogger;

/**
 * used to read and write anchor
 */
public class AnchorManager implements AbstractAnchorManager {
    private static final String TAG = "AnchorManager";
    private static final Uri CONTENT_URI_SYNC_ANCHOR = Uri.parse("content://com.nearme.note.sync/anchor");
    /**
     * Sorting newest first means the first cursor row in getLast is the latest anchor.
     */
    private static final String ORDERBY = "timestamp DESC";
    private static final String SELECTION = "module=? AND sync_type=?";
    /**
     * These cursor column indexes must match the order of the columns in PROJECTION.
     */
    private static final int ID_INDEX = 0;
    private static final int MODULE_INDEX = 1;
    private static final int SYNC_TYPE_INDEX = 2;
    private static final int TIMESTAMP_INDEX = 3;
    private static final String[] PROJECTION = {
        "_id",
            "module",
            "sync_type",
            "timestamp",
    };
    private final Context mContext;
    private ContentResolver mDb;

    public AnchorManager(Context context) {
        // Keeps the application context, not the caller's context.
        mContext = context.getApplicationContext();
    }

    /**
     * Fetches the resolver once and reuses it on later calls.
     */
    private ContentResolver getDatabase() {
        if (mDb == null) {
            mDb = mContext.getContentResolver();
        }
        return mDb;
    }

    /**
     * delete anchor table in given module
     *
     * @param module cloud module name
     */
    @Override
    public void clearAnchors(String module) {
        // Removes the anchors for every sync type of the module. Any exception is logged and
        // swallowed.
        String selection = "module=?";
        try {
            getDatabase().delete(CONTENT_URI_SYNC_ANCHOR, selection, new String[] {module});
        } catch (Exception e) {
            AppLogger.CLOUD.w(TAG, "clearAnchors error: " + e.getMessage());
        }
    }

    /**
     * delete the anchor
     *
     * @param anchor the anchor to be delete
     */
    @Override
    public void delete(Anchor anchor) {
        // The id is put straight into the selection, so no selection arguments are passed.
        String selection = "_id=" + anchor.getId();
        try {
            getDatabase().delete(CONTENT_URI_SYNC_ANCHOR, selection, null);
        } catch (Exception e) {
            AppLogger.CLOUD.w(TAG, "delete error: " + e.getMessage());
        }
    }

    /**
     * get synchronized anchor
     *
     * @param module   cloud module name
     * @param syncType sync type
     * @return {@link Anchor}
     */
    @Override
    public Anchor getLast(String module, int syncType) {
        // Returns null when the cursor is null or has no rows. The finally block closes the cursor
        // even if reading a column throws.
        Cursor cursor = getDatabase().query(CONTENT_URI_SYNC_ANCHOR, PROJECTION, SELECTION,
                new String[] {module, String.valueOf(syncType)}, ORDERBY);
        Anchor last = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                last = new Anchor();
                last.setId(cursor.getLong(ID_INDEX));
                last.setModule(cursor.getString(MODULE_INDEX));
                // sync_type is read back as a string, while setLast writes it as an int.
                last.setSyncType(cursor.getString(SYNC_TYPE_INDEX));
                last.setTimestamp(cursor.getLong(TIMESTAMP_INDEX));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AppLogger.CLOUD.d(TAG, "getLast syncType:" + syncType + " anchor:" + last);
        return last;
    }

    /**
     * save the anchor with sync type and time
     *
     * @param module   cloud module name
     * @param syncType sync type
     * @param time     time to be saved
     */
    @Override
    public void setLast(String module, int syncType, long time) {
        ContentValues values = new ContentValues();
        values.put("timestamp", time);
        AppLogger.CLOUD.d(TAG, "module:" + module + " setLast syncType:"
                + syncType + " timestamp:" + time);
        // For example, the first call for a module and type 1 updates 0 rows, so it inserts a row
        // with module, sync_type and timestamp. Later calls update that row in place. Unlike the
        // delete methods, this method does not catch exceptions.
        int updateCount = getDatabase().update(CONTENT_URI_SYNC_ANCHOR, values, SELECTION,
                new String[] {module, String.valueOf(syncType)});
        if (updateCount == 0) {
            values.put("module", module);
            values.put("sync_type", syncType);
            getDatabase().insert(CONTENT_URI_SYNC_ANCHOR, values);
        }
    }
}
