/*
 * Exposes three sync bookkeeping tables (anchor, recurrence and syncState) through a content
 * provider under the com.nearme.note.sync authority, plus a clean path that empties all three.
 * Every read and write first passes checkPermission, which admits the provider's own uid, uid 1000
 * and packages flagged as system apps, and caches each uid it admits. The table is picked by
 * matching the URI path against the static UriMatcher. The database comes from the DatabaseHelper
 * singleton fetched in onCreate.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;

import com.coloros.cloud.agent.note.NoteLogUtil;
import com.coloros.cloud.logging.AppLogger;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public class SyncDataProvider extends ContentProvider {
    public static final String AUTHORITY = "com.nearme.note.sync";
    public static final String CLEAN = "clean";

    public static final String TAG = "SyncDataProvider";
    public static final Uri CONTENT_URI_CLEAN_SYNC_STATE = Uri.parse("content://" + AUTHORITY + "/" + "clean");

    private static final int URI_ANCHOR_CODE = 1;
    private static final int URI_CLEAN_CODE = 4;
    private static final int URI_RECURRENCE_CODE = 2;
    private static final int URI_SYNCSTATE_CODE = 3;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private DatabaseHelper mDatabaseHelp;
    private PackageManager mPackageManager;
    /**
     * Uids that already passed checkPermission. The copy-on-write set lets concurrent calls read
     * and add without locking. Rejected uids are never stored, so they are checked again on every
     * call.
     */
    private CopyOnWriteArraySet<Integer> mSystemAppUids = new CopyOnWriteArraySet<>();

    static {
        // Path codes are anchor 1, recurrence 2, syncState 3 and clean 4. Any other path matches
        // NO_MATCH (-1) and falls through every switch below.
        URI_MATCHER.addURI(AUTHORITY, "anchor", URI_ANCHOR_CODE);
        URI_MATCHER.addURI(AUTHORITY, "recurrence", URI_RECURRENCE_CODE);
        URI_MATCHER.addURI(AUTHORITY, "syncState", URI_SYNCSTATE_CODE);
        URI_MATCHER.addURI(AUTHORITY, "clean", URI_CLEAN_CODE);
    }

    /**
     * Returns true at once for cached uids, the provider's own uid and uid 1000
     * (Process.SYSTEM_UID). Otherwise it looks up the caller's package and admits it only if the
     * system flag is set. A missing package logs a warning and yields false.
     */
    private boolean checkPermission() {
        int callingUid = Binder.getCallingUid();
        if (this.mSystemAppUids.contains(Integer.valueOf(callingUid))) {
            return true;
        }
        if (callingUid == Process.myUid() || callingUid == 1000) {
            this.mSystemAppUids.add(Integer.valueOf(callingUid));
            return true;
        }
        // The field is normally set in onCreate; this lazy fetch covers a call that arrives while
        // it is still null.
        if (this.mPackageManager == null) {
            this.mPackageManager = getContext().getApplicationContext().getPackageManager();
        }
        boolean isSystemApp = false;
        try {
            // flag 1 is ApplicationInfo.FLAG_SYSTEM
            if ((this.mPackageManager.getApplicationInfo(this.mPackageManager.getNameForUid(callingUid), 0).flags & 1) == 1) {
                isSystemApp = true;
            }
            if (isSystemApp) {
                this.mSystemAppUids.add(Integer.valueOf(callingUid));
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.NOTE.w(TAG, "checkPermission e:" + e);
        }
        NoteLogUtil.log("checkPermission:result:", isSystemApp, AppLogger.NOTE, TAG);
        return isSystemApp;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays -1 for the clean path and for unmatched URIs, while a denied caller gets 0
        // instead.
        int count = -1;
        if (!checkPermission()) {
            return 0;
        }
        SQLiteDatabase writableDatabase = this.mDatabaseHelp.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case URI_ANCHOR_CODE:
                count = writableDatabase.delete("anchor", selection, selectionArgs);
                break;
            case URI_RECURRENCE_CODE:
                count = writableDatabase.delete("recurrence", selection, selectionArgs);
                break;
            case URI_SYNCSTATE_CODE:
                count = writableDatabase.delete("syncState", selection, selectionArgs);
                break;
            case URI_CLEAN_CODE:
                AppLogger.CLOUD.d(TAG, "delete all sync state!");
                // The three deletes share one transaction, so a failure part-way leaves all tables
                // as they were. endTransaction in finally rolls back unless
                // setTransactionSuccessful was reached.
                writableDatabase.beginTransaction();
                try {
                    writableDatabase.delete("anchor", null, null);
                    writableDatabase.delete("recurrence", null, null);
                    writableDatabase.delete("syncState", null, null);
                    writableDatabase.setTransactionSuccessful();
                    break;
                } finally {
                    writableDatabase.endTransaction();
                }
        }
        return count;
    }

    /**
     * Returns the bare table name rather than a MIME type; the clean path and unknown URIs give
     * null.
     */
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case URI_ANCHOR_CODE:
                return "anchor";
            case URI_RECURRENCE_CODE:
                return "recurrence";
            case URI_SYNCSTATE_CODE:
                return "syncState";
            default:
                return null;
        }
    }

    public Uri insert(Uri uri, ContentValues values) {
        if (!checkPermission()) {
            return null;
        }
        SQLiteDatabase writableDatabase = this.mDatabaseHelp.getWritableDatabase();
        // Left at -1 for unmatched URIs; SQLiteDatabase.insert also returns -1 on failure.
        long rowId = -1;
        switch (URI_MATCHER.match(uri)) {
            case URI_ANCHOR_CODE:
                rowId = writableDatabase.insert("anchor", null, values);
                break;
            case URI_RECURRENCE_CODE:
                rowId = writableDatabase.insert("recurrence", null, values);
                break;
            case URI_SYNCSTATE_CODE:
                rowId = writableDatabase.insert("syncState", null, values);
                break;
        }
        return Uri.parse(uri + File.separator + rowId);
    }

    public boolean onCreate() {
        this.mDatabaseHelp = DatabaseHelper.getInstance();
        this.mPackageManager = getContext().getApplicationContext().getPackageManager();
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!checkPermission()) {
            return null;
        }
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case URI_ANCHOR_CODE:
                queryBuilder.setTables("anchor");
                break;
            case URI_RECURRENCE_CODE:
                queryBuilder.setTables("recurrence");
                break;
            case URI_SYNCSTATE_CODE:
                queryBuilder.setTables("syncState");
                break;
        }
        // Any exception from the query is printed and turned into a null cursor, the same result a
        // denied caller gets.
        try {
            Cursor cursor = queryBuilder.query(this.mDatabaseHelp.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
            // Registers the cursor for change notifications on the requested URI, so observers of
            // that URI can requery.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        if (!checkPermission()) {
            return 0;
        }
        SQLiteDatabase writableDatabase = this.mDatabaseHelp.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case URI_ANCHOR_CODE:
                count = writableDatabase.update("anchor", values, selection, selectionArgs);
                break;
            case URI_RECURRENCE_CODE:
                count = writableDatabase.update("recurrence", values, selection, selectionArgs);
                break;
            case URI_SYNCSTATE_CODE:
                count = writableDatabase.update("syncState", values, selection, selectionArgs);
                break;
            // Update on the clean URI ignores values and selection and empties all three tables
            // the same way delete does, but reports 1 on success instead of -1.
            case URI_CLEAN_CODE:
                writableDatabase.beginTransaction();
                try {
                    writableDatabase.delete("anchor", null, null);
                    writableDatabase.delete("recurrence", null, null);
                    writableDatabase.delete("syncState", null, null);
                    writableDatabase.setTransactionSuccessful();
                    count = 1;
                    break;
                } finally {
                    writableDatabase.endTransaction();
                }
        }
        return count;
    }
}
