/*
 * Sets up the Room database that holds two tables, questionnaires and ignoredRecord, and hands out
 * their DAOs. createOpenHelper gives RoomOpenHelper a delegate that creates or drops both tables,
 * checks the on-disk schema against the expected one, and passes lifecycle events to any
 * registered callbacks. When the database opens, the delegate stores it and starts the
 * invalidation tracker, which createInvalidationTracker sets to watch both tables. The DAO
 * accessors each create one instance lazily and share it with all callers. clearAllTables empties
 * both tables in one transaction, then checkpoints and vacuums the file.
 */
package com.oplus.questionnaire.data.local;

import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.RoomDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Both DAO fields are volatile so that the double-checked lazy creation in the accessors below
     * publishes a fully built instance to other threads. They stay null until the first accessor
     * call.
     */
    private volatile IgnoredServiceDao _ignoredServiceDao;
    private volatile QuestionnaireDao _questionnaireDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate declares schema version 1. The two strings after the delegate are the
        // identity hashes RoomOpenHelper accepts when it compares against the value stored in
        // room_master_table.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // serviceId is the single-column INTEGER primary key, so it also serves as the
                // rowid. timestamp is the only nullable column here and is stored as TEXT, while
                // ignoredRecord stores its timestamp as INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `questionnaires` (`serviceId` INTEGER NOT NULL, `moduleId` TEXT NOT NULL, `timestamp` TEXT, `version` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`serviceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ignoredRecord` (`serviceId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`serviceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored hash must equal the first hash passed to RoomOpenHelper below. Editing the schema
                // without updating both makes the stored and expected identities differ.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9fc1bf7ebbe2be617d5e4debf3cde9d0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped. Callbacks learn of the destructive
                // migration after both drops, so they see a database without the old tables.
                _db.execSQL("DROP TABLE IF EXISTS `questionnaires`");
                _db.execSQL("DROP TABLE IF EXISTS `ignoredRecord`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Each registered callback is called in list order. A null list means none were
                // registered and nothing runs.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialized because the
                // tracker works on this connection. Callbacks run last, so they see a tracker that
                // is ready.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected columns come before the read of the actual table. The fourth Column
                // argument is the column's position in the primary key: 1 for serviceId, the first
                // and only key column, and 0 for the columns that are not part of the key.
                HashMap<String, TableInfo.Column> _columnsQuestionnaires = new HashMap<>(6);
                _columnsQuestionnaires.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 1, null, 1));
                _columnsQuestionnaires.put("moduleId", new TableInfo.Column("moduleId", "TEXT", true, 0, null, 1));
                _columnsQuestionnaires.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, 1));
                _columnsQuestionnaires.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsQuestionnaires.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                _columnsQuestionnaires.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                // These empty sets mean the expected table has no foreign keys or indices.
                HashSet _foreignKeysQuestionnaires = new HashSet(0);
                HashSet<TableInfo.Index> _indicesQuestionnaires = new HashSet<>(0);
                TableInfo _infoQuestionnaires = new TableInfo("questionnaires", _columnsQuestionnaires, _foreignKeysQuestionnaires, _indicesQuestionnaires);
                TableInfo _existingQuestionnaires = TableInfo.read(_db, "questionnaires");
                // Any difference between the expected and the stored table fails validation at
                // once, with both descriptions in the message. Because questionnaires is checked
                // first, a mismatch there returns before ignoredRecord is read.
                if (!_infoQuestionnaires.equals(_existingQuestionnaires)) {
                    return new RoomOpenHelper.ValidationResult(false, "questionnaires(com.oplus.questionnaire.data.entity.Questionnaire).\n Expected:\n" + _infoQuestionnaires + "\n Found:\n" + _existingQuestionnaires);
                }
                HashMap<String, TableInfo.Column> _columnsIgnoredRecord = new HashMap<>(2);
                _columnsIgnoredRecord.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 1, null, 1));
                _columnsIgnoredRecord.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysIgnoredRecord = new HashSet(0);
                HashSet<TableInfo.Index> _indicesIgnoredRecord = new HashSet<>(0);
                TableInfo _infoIgnoredRecord = new TableInfo("ignoredRecord", _columnsIgnoredRecord, _foreignKeysIgnoredRecord, _indicesIgnoredRecord);
                TableInfo _existingIgnoredRecord = TableInfo.read(_db, "ignoredRecord");
                if (!_infoIgnoredRecord.equals(_existingIgnoredRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "ignoredRecord(com.oplus.questionnaire.data.entity.IgnoredRecord).\n Expected:\n" + _infoIgnoredRecord + "\n Found:\n" + _existingIgnoredRecord);
                }
                // The result is valid only when both tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9fc1bf7ebbe2be617d5e4debf3cde9d0", "b8580feb76d3762b86eb388e022d555f");
        // The helper is built from the configuration's context and name plus the callback above,
        // then handed to the configuration's factory.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(builder);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker observes exactly the two named
        // tables, and writes to either one notify its observers.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "questionnaires", "ignoredRecord");
    }

    @Override
    public void clearAllTables() {
        // Clearing runs on the open helper's writable database and must not be called from the
        // main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `questionnaires`");
            _db.execSQL("DELETE FROM `ignoredRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends, and its cursor is closed at once. If
            // a caller still holds an outer transaction, endTransaction leaves it open, and the
            // inTransaction check then skips VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only outside a transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public QuestionnaireDao questionnaireDao() {
        QuestionnaireDao questionnaireDao;
        // The fast path reads the volatile field without locking. The re-check inside the lock
        // ensures that two racing threads still create only one QuestionnaireDao_Impl.
        if (this._questionnaireDao != null) {
            return this._questionnaireDao;
        }
        synchronized (this) {
            if (this._questionnaireDao == null) {
                this._questionnaireDao = new QuestionnaireDao_Impl(this);
            }
            questionnaireDao = this._questionnaireDao;
        }
        return questionnaireDao;
    }

    @Override
    public IgnoredServiceDao ignoredServiceDao() {
        IgnoredServiceDao ignoredServiceDao;
        // This uses the same double-checked pattern as questionnaireDao, so only one
        // IgnoredServiceDao_Impl is ever created for this database.
        if (this._ignoredServiceDao != null) {
            return this._ignoredServiceDao;
        }
        synchronized (this) {
            if (this._ignoredServiceDao == null) {
                this._ignoredServiceDao = new IgnoredServiceDao_Impl(this);
            }
            ignoredServiceDao = this._ignoredServiceDao;
        }
        return ignoredServiceDao;
    }
}
