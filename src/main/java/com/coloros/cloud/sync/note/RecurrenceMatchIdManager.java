/*
 * Keeps per-account pairs that match a local item id to a server global id, in a table behind a
 * content provider URI. persistMatchId inserts one row per packet that carries both ids.
 * loadRecurrenceMatchId rebuilds the rows for one account and module as a key-value packet array.
 * clearRecurrenceMatchId deletes a module's rows for all accounts. The ContentResolver is fetched
 * lazily and cached.
 */
package com.coloros.cloud.sync.note;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.account.Account;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.policy.AbstractRecurrenceMatchIdManager;

public class RecurrenceMatchIdManager implements AbstractRecurrenceMatchIdManager {

    private static final Uri CONTENT_URI_SYNC_RECURRENCE = Uri.parse("content://com.nearme.note.sync/recurrence");

    private static final String TAG = "RecurrenceMatchIdManager";

    private ContentResolver mDb;
    private final Context mContext;
    private final CloudContext mCloudContext;

    /**
     * module and operation are selected but not read back. Loading restores only itemId and
     * globalId.
     */
    private static final String[] PROJECTION = new String[]{
            "module", "operation",
            "itemId", "globalId"};

    /**
     * Bound in order to the account name, then the module.
     */
    private static final String SELECTION = "account_id=? AND module=?";

    public RecurrenceMatchIdManager(CloudContext cloudContext) {
        this.mContext = cloudContext.getContext();
        this.mCloudContext = cloudContext;
    }

    /**
     * Resolved on first use and reused afterwards.
     */
    private ContentResolver getDatabase() {
        if (mDb == null) {
            mDb = mContext.getContentResolver();
        }
        return mDb;
    }

    @Override
    public void clearRecurrenceMatchId(String module) {
        // There is no account filter, so rows for every account in this module are deleted.
        String selection = "module=?";
        getDatabase().delete(CONTENT_URI_SYNC_RECURRENCE, selection, new String[]{String.valueOf(module)});
    }

    @Override
    @SuppressLint("Range")
    public PacketArray<?> loadRecurrenceMatchId(Account account, String itemModule) {
        // Stays null when the cursor is null or empty, so callers get null, not an empty array,
        // when nothing is stored.
        PacketArray<?> matchIds = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(CONTENT_URI_SYNC_RECURRENCE,
                    PROJECTION, SELECTION, new String[]{account.name, itemModule},
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                PacketFactory packetFactory = mCloudContext.getPacketFactory();
                matchIds = packetFactory.newKvArray();
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row.
                do {
                    Packet matchId = packetFactory.newKv();
                    String itemId = cursor.getString(cursor.getColumnIndex("itemId"));
                    String globalId = cursor.getString(cursor.getColumnIndex("globalId"));
                    matchId.putString("itemId", itemId);
                    matchId.putString("globalId", globalId);
                    matchIds.add(matchId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLogger.CLOUD.e(TAG, "loadRecurrenceMatchId error");
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return matchIds;
    }

    @Override
    public void persistMatchId(Account account, String itemModule, String syncOperation, PacketArray<?> matchIds) {
        AppLogger.CLOUD.d(TAG, "persistMatchId operation="
                + syncOperation + " dataType=" + itemModule + " matchIds=" + matchIds);
        // A null array persists nothing.
        if (matchIds != null) {
            int n = matchIds.size();
            for (int i = 0; i < n; i++) {
                Packet matchId = matchIds.get(i);
                String itemId = matchId.getString("itemId");
                String globalId = matchId.getString("globalId");
                // Packets missing either id are skipped rather than stored half-filled.
                if (itemId != null && globalId != null) {
                    ContentValues values = new ContentValues();
                    values.put("account_id", account.name);
                    values.put("module", itemModule);
                    values.put("operation", syncOperation);
                    values.put("itemId", itemId);
                    values.put("globalId", globalId);
                    // Each match is inserted as its own row, with no check for an existing pair.
                    Uri id = getDatabase().insert(CONTENT_URI_SYNC_RECURRENCE, values);
                    AppLogger.CLOUD.d(TAG, "persistMatchId id=" + id);
                }
            }
        }
    }
}
