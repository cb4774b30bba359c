/*
 * SQLite helper for the database that holds three tables, used to track sync state: anchors,
 * recurrence records keyed by globalId, and recovery and migration flags. One shared instance is
 * built from the application context on first use.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nearme.note.MyApplication;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cloud_sync.db";
    private static final int VERSION = 1;

    /**
     * The constructor is private, so the only instance comes from SingletonHolder.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * The holder class is loaded, and the instance built, the first time this method is called.
     */
    public static DatabaseHelper getInstance() {
        return DatabaseHelper.SingletonHolder.INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAnchorDb(db);
        createRecurrenceMatchId(db);
        createSyncStateDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createAnchorDb(SQLiteDatabase db) {
        String createTable = "CREATE TABLE anchor(" +
                "_id INTEGER PRIMARY KEY " + "AUTOINCREMENT, " +
                "module TEXT, " +
                "sync_type TEXT, " +
                "timestamp TEXT" +
                ");";
        db.execSQL(createTable);
    }

    private void createRecurrenceMatchId(SQLiteDatabase db) {
        String createTable = "CREATE TABLE recurrence(" +
                "_id INTEGER PRIMARY KEY " + "AUTOINCREMENT, " +
                "module TEXT, " +
                "operation TEXT, " +
                "itemId TEXT, " +
                "globalId TEXT UNIQUE ON CONFLICT REPLACE, " +
                "account_id TEXT" +
                ");";
        db.execSQL(createTable);
    }

    private void createSyncStateDb(SQLiteDatabase db) {
        String state = "CREATE TABLE syncState(" +
                "_id INTEGER PRIMARY KEY " + "AUTOINCREMENT, " +
                "isRecoveryDone INTEGER, " +
                "isMigrateDone INTEGER" +
                ");";
        db.execSQL(state);
    }

    public static class SingletonHolder {
        /**
         * Calls MyApplication.getAppContext during class setup, so the application context must
         * already be available before the first getInstance call.
         */
        private static final DatabaseHelper INSTANCE = new DatabaseHelper(MyApplication.getAppContext());

        private SingletonHolder() {
        }
    }
}
