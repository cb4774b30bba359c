/*
 * Supplies Room with this database's schema, open hooks, change tracking and DAOs, written out by
 * hand. createOpenHelper wraps a RoomOpenHelper whose delegate runs the SCHEMA statements when the
 * file is created and forwards create and open events to the builder's callbacks. Its migration
 * hooks do nothing, and it accepts every schema without checking. The TABLES list drives dropping,
 * clearing and the invalidation tracker, so a new table belongs in both TABLES and SCHEMA. Each of
 * the five Room DAOs is made lazily once and then reused.
 */
package com.nearme.note.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.nearme.note.db.daos.FolderDao;
import com.nearme.note.db.daos.FolderDao_Impl;
import com.nearme.note.db.daos.WordsDao;
import com.nearme.note.db.daos.WordsDao_Impl;
import com.nearme.note.model.RichNoteDao;
import com.nearme.note.model.RichNoteDao_Impl;
import com.nearme.note.model.ToDoDao;
import com.nearme.note.model.ToDoDao_Impl;
import com.nearme.note.skin.bean.SkinDao;
import com.nearme.note.skin.bean.SkinDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of {@link AppDatabase}, written by hand in the form that Room generates:
 * the schema, the invalidation tracker over the tables, and the DAOs.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * dropAllTables, clearAllTables and the invalidation tracker all iterate this list. The
     * text_note view is not in it.
     */
    private static final String[] TABLES = {"folders", "rich_notes", "attachments", "todo", "note_skin", "words"};

    /**
     * createAllTables runs these in order. Each statement uses IF NOT EXISTS, so running them on a
     * file that already has the objects changes nothing. The text_note view comes last because it
     * selects from rich_notes. It shows only rows with deleted = 0 and renames columns for
     * provider readers, for example local_id as guid and text as content.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS `folders` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT,"
            + " `guid` TEXT NOT NULL UNIQUE, `state` INTEGER NOT NULL DEFAULT 0, `created_time` INTEGER,"
            + " `modify_device` TEXT, `data1` TEXT, `data2` TEXT, `modify_time` INTEGER,"
            + " `encrypted` INTEGER NOT NULL DEFAULT 0, `extra` TEXT, `encrypted_pre` INTEGER NOT NULL DEFAULT 0,"
            + " `sys_version` INTEGER, `encrypt_sys_version` INTEGER)",
        "CREATE TABLE IF NOT EXISTS `rich_notes` (`local_id` TEXT NOT NULL PRIMARY KEY, `global_id` TEXT,"
            + " `text` TEXT NOT NULL, `raw_text` TEXT NOT NULL, `folder_guid` TEXT NOT NULL,"
            + " `timestamp` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL,"
            + " `top_time` INTEGER NOT NULL, `recycle_time` INTEGER NOT NULL, `alarm_time` INTEGER NOT NULL,"
            + " `state` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `skin_id` TEXT NOT NULL, `title` TEXT,"
            + " `raw_title` TEXT, `recycle_time_pre` INTEGER, `alarm_time_pre` INTEGER, `skin_id_pre` TEXT,"
            + " `extra` TEXT, `version` INTEGER NOT NULL, `is_local` INTEGER NOT NULL, `is_preset` INTEGER NOT NULL,"
            + " `package_name` TEXT, `encrypted` INTEGER NOT NULL, `encrypted_pre` INTEGER NOT NULL,"
            + " `sys_version` INTEGER, `encrypt_sys_version` INTEGER)",
        "CREATE INDEX IF NOT EXISTS `index_rich_notes_folder_guid` ON `rich_notes` (`folder_guid`)",
        "CREATE TABLE IF NOT EXISTS `attachments` (`attachment_id` TEXT NOT NULL PRIMARY KEY,"
            + " `rich_note_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `md5` TEXT,"
            + " `url` TEXT, `width` INTEGER, `height` INTEGER, `associate_attachment_id` TEXT, `check_payload` TEXT)",
        "CREATE INDEX IF NOT EXISTS `index_attachments_rich_note_id` ON `attachments` (`rich_note_id`)",
        "CREATE TABLE IF NOT EXISTS `todo` (`local_id` TEXT NOT NULL PRIMARY KEY, `global_id` TEXT,"
            + " `content` TEXT, `alarm_time` INTEGER, `create_time` INTEGER, `update_time` INTEGER,"
            + " `finish_time` INTEGER, `status` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL,"
            + " `timestamp` INTEGER, `next_alarm_time` INTEGER, `extra` TEXT, `sort_time` INTEGER NOT NULL,"
            + " `color_index` INTEGER NOT NULL, `sys_version` INTEGER, `is_reminded` INTEGER NOT NULL,"
            + " `from_package` TEXT)",
        "CREATE TABLE IF NOT EXISTS `note_skin` (`aid` TEXT NOT NULL, `id` TEXT NOT NULL, `md5` TEXT NOT NULL,"
            + " `name` TEXT NOT NULL, `preview` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `url` TEXT NOT NULL,"
            + " `versionCode` INTEGER NOT NULL, `detail` TEXT, `condition` TEXT NOT NULL, `data1` TEXT NOT NULL,"
            + " `data2` TEXT NOT NULL, PRIMARY KEY(`id`, `condition`))",
        "CREATE TABLE IF NOT EXISTS `words` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `note_guid` TEXT,"
            + " `content` TEXT, `updated` INTEGER, `state` INTEGER)",
        "CREATE VIEW IF NOT EXISTS `text_note` AS SELECT local_id AS guid, title, text AS content,"
            + " raw_text, folder_guid AS note_folder_guid, create_time AS created, update_time AS updated,"
            + " top_time AS topped, alarm_time, recycle_time AS recycled_time, skin_id AS note_skin, encrypted"
            + " FROM rich_notes WHERE deleted = 0",
    };

    /**
     * Written into room_master_table on creation and passed to RoomOpenHelper as both the identity
     * hash and the legacy hash. RoomOpenHelper compares it with the stored value when it opens an
     * existing file.
     */
    private static final String IDENTITY_HASH = "7c3d2a1f0b9e4d6c8a5b3f2e1d0c9b8a";

    /**
     * Volatile so that the unlocked first null check in each getter sees a DAO that another thread
     * has fully built.
     */
    private volatile FolderDao _folderDao;
    private volatile RichNoteDao _richNoteDao;
    private volatile ToDoDao _toDoDao;
    private volatile SkinDao _skinDao;
    private volatile WordsDao _wordsDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // DB_VERSION goes to the delegate. The onPreMigrate and onPostMigrate hooks below do
        // nothing.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(DB_VERSION) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
                // This is Room's bookkeeping table. Its single row, with id 42, holds the identity
                // hash that is checked on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // The view is dropped before the tables because it reads from rich_notes.
                db.execSQL("DROP VIEW IF EXISTS `text_note`");
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // mCallbacks holds the callbacks given to the builder. AppDatabase's built-in
                // folder insert therefore runs here, after createAllTables has made the folders
                // table.
                if (mCallbacks != null) {
                    for (Callback c : mCallbacks) {
                        c.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker is initialised and before the builder's
                // onOpen callbacks run.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback c : mCallbacks) {
                        c.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Every existing file is accepted without comparing its columns with SCHEMA.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(callback).build();
        // The factory from the builder's configuration opens the named file through this callback.
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no view-to-table map, so only the six names in TABLES are
        // tracked. Observers must name rich_notes to hear about changes shown through the
        // text_note view.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All tables are emptied in one transaction. If a DELETE throws, endTransaction rolls
            // back and no table is cleared.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the log into the main file,
            // and VACUUM then shrinks the file. VACUUM runs only when no outer transaction is
            // still open, because SQLite refuses to run it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FolderDao foldersDao() {
        // Double-checked creation: the lock on this database is taken only while the DAO is still
        // null. The next three getters follow the same pattern.
        if (_folderDao == null) {
            synchronized (this) {
                if (_folderDao == null) {
                    _folderDao = new FolderDao_Impl(this);
                }
            }
        }
        return _folderDao;
    }

    @Override
    public RichNoteDao richNoteDao() {
        if (_richNoteDao == null) {
            synchronized (this) {
                if (_richNoteDao == null) {
                    _richNoteDao = new RichNoteDao_Impl(this);
                }
            }
        }
        return _richNoteDao;
    }

    @Override
    public ToDoDao toDoDao() {
        if (_toDoDao == null) {
            synchronized (this) {
                if (_toDoDao == null) {
                    _toDoDao = new ToDoDao_Impl(this);
                }
            }
        }
        return _toDoDao;
    }

    @Override
    public SkinDao skinDao() {
        if (_skinDao == null) {
            synchronized (this) {
                if (_skinDao == null) {
                    _skinDao = new SkinDao_Impl(this);
                }
            }
        }
        return _skinDao;
    }

    @Override
    public synchronized WordsDao wordsDao() {
        if (_wordsDao == null) {
            _wordsDao = new WordsDao_Impl(this);
        }
        return _wordsDao;
    }
}
