package com.oplus.questionnaire.data.local;

import d.e0.c3;
import d.e0.e2;
import d.e0.j1;
import d.e0.u3.h_2;
import d.e0.z2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Database holding two tables, questionnaires keyed by serviceId and ignoredRecord keyed by
 * serviceId. The schema text in createAllTables and the expectations in onValidateSchema describe
 * the same columns, so a change to one must be matched in the other and in the identity hash.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile IgnoredServiceDao _ignoredServiceDao;
    private volatile QuestionnaireDao _questionnaireDao;

    @Override
    public d.g0.a.d_2 createOpenHelper(j1 configuration) {
        c3 callback = new c3(configuration, new c3.a_2(1) {
            @Override
            public void createAllTables(d.g0.a.c_2 _db) {
                _db.v("CREATE TABLE IF NOT EXISTS `questionnaires` (`serviceId` INTEGER NOT NULL, `moduleId` TEXT NOT NULL, `timestamp` TEXT, `version` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`serviceId`))");
                _db.v("CREATE TABLE IF NOT EXISTS `ignoredRecord` (`serviceId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`serviceId`))");
                _db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored hash must equal the first hash passed to c3 below. Editing the schema
                // without updating both makes the stored and expected identities differ.
                _db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9fc1bf7ebbe2be617d5e4debf3cde9d0')");
            }

            @Override
            public void dropAllTables(d.g0.a.c_2 _db) {
                _db.v("DROP TABLE IF EXISTS `questionnaires`");
                _db.v("DROP TABLE IF EXISTS `ignoredRecord`");
                // mCallbacks may be null when no callbacks were registered, so every loop over it
                // is guarded.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((z2.b_2) AppDatabase_Impl.this.mCallbacks.get(_i)).b(_db);
                    }
                }
            }

            @Override
            public void onCreate(d.g0.a.c_2 _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((z2.b_2) AppDatabase_Impl.this.mCallbacks.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(d.g0.a.c_2 _db) {
                // mDatabase is assigned before the invalidation tracker is set up and before the
                // open callbacks run, so code reached from those steps sees the open database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((z2.b_2) AppDatabase_Impl.this.mCallbacks.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(d.g0.a.c_2 _db) {
                d.e0.u3.c_2.b(_db);
            }

            @Override
            public void onPostMigrate(d.g0.a.c_2 _db) {
            }

            @Override
            public c3.b_2 onValidateSchema(d.g0.a.c_2 _db) {
                // The initial capacity 6 matches the six columns of questionnaires.
                HashMap<String, h_2.a_2> _columnsQuestionnaires = new HashMap<>(6);
                // Arguments after the type are: not-null flag, position in the primary key (1 for
                // serviceId, 0 for all others), default value (null here) and a trailing 1 passed
                // for every column.
                _columnsQuestionnaires.put("serviceId", new h_2.a_2("serviceId", "INTEGER", true, 1, null, 1));
                _columnsQuestionnaires.put("moduleId", new h_2.a_2("moduleId", "TEXT", true, 0, null, 1));
                // timestamp is the only nullable column, matching the TEXT column without NOT NULL
                // above.
                _columnsQuestionnaires.put("timestamp", new h_2.a_2("timestamp", "TEXT", false, 0, null, 1));
                _columnsQuestionnaires.put("version", new h_2.a_2("version", "INTEGER", true, 0, null, 1));
                _columnsQuestionnaires.put("sort", new h_2.a_2("sort", "INTEGER", true, 0, null, 1));
                _columnsQuestionnaires.put("content", new h_2.a_2("content", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysQuestionnaires = new HashSet(0);
                HashSet<h_2.d_2> _indicesQuestionnaires = new HashSet<>(0);
                h_2 _infoQuestionnaires = new h_2("questionnaires", _columnsQuestionnaires, _foreignKeysQuestionnaires, _indicesQuestionnaires);
                h_2 _existingQuestionnaires = h_2.a(_db, "questionnaires");
                // A mismatch returns false with both table descriptions so the error shows the
                // expected and the found layout. The ignoredRecord check is not reached once this
                // one fails.
                if (!_infoQuestionnaires.equals(_existingQuestionnaires)) {
                    return new c3.b_2(false, "questionnaires(com.oplus.questionnaire.data.entity.Questionnaire).\n Expected:\n" + _infoQuestionnaires + "\n Found:\n" + _existingQuestionnaires);
                }
                HashMap<String, h_2.a_2> _columnsIgnoredRecord = new HashMap<>(2);
                _columnsIgnoredRecord.put("serviceId", new h_2.a_2("serviceId", "INTEGER", true, 1, null, 1));
                _columnsIgnoredRecord.put("timestamp", new h_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysIgnoredRecord = new HashSet(0);
                HashSet<h_2.d_2> _indicesIgnoredRecord = new HashSet<>(0);
                h_2 _infoIgnoredRecord = new h_2("ignoredRecord", _columnsIgnoredRecord, _foreignKeysIgnoredRecord, _indicesIgnoredRecord);
                h_2 _existingIgnoredRecord = h_2.a(_db, "ignoredRecord");
                if (!_infoIgnoredRecord.equals(_existingIgnoredRecord)) {
                    return new c3.b_2(false, "ignoredRecord(com.oplus.questionnaire.data.entity.IgnoredRecord).\n Expected:\n" + _infoIgnoredRecord + "\n Found:\n" + _existingIgnoredRecord);
                }
                return new c3.b_2(true, null);
            }
        }, "9fc1bf7ebbe2be617d5e4debf3cde9d0", "b8580feb76d3762b86eb388e022d555f");
        // The helper is built from the configuration's fields b and c plus the callback above,
        // then handed to the factory in field a.
        d.g0.a.d_2.b_2 builder = d.g0.a.d_2.b_2.a(configuration.b).c(configuration.c).b(callback).a();
        return configuration.a.a(builder);
    }

    @Override
    public e2 createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only these two table names are tracked, so observers are notified only for changes to
        // questionnaires and ignoredRecord.
        return new e2(this, _shadowTablesMap, _viewTables, "questionnaires", "ignoredRecord");
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming are blocking disk work, so this refuses to run on the main
        // thread.
        super.assertNotMainThread();
        d.g0.a.c_2 _db = super.getOpenHelper().a0();
        try {
            super.beginTransaction();
            _db.v("DELETE FROM `questionnaires`");
            _db.v("DELETE FROM `ignoredRecord`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is ended before the checkpoint and VACUUM, since VACUUM cannot run
            // inside an open transaction. The cleanup is in finally, so it also runs when a delete
            // throws.
            super.endTransaction();
            _db.c0("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when the check on u0() is false.
            if (!_db.u0()) {
                _db.v("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation. The volatile field allows the unlocked fast path, and the
     * second null check under the lock means at most one instance is ever created.
     */
    @Override
    public QuestionnaireDao questionnaireDao() {
        QuestionnaireDao questionnaireDao;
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
