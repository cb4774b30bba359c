/*
 * Reads and writes the questionnaires table. Batch insert, delete by serviceId, delete all, and
 * delete of every row whose serviceId is not in a given list each run in their own transaction.
 * The two reads return only the rows that share the smallest sort value, newest timestamp first.
 * One read runs once; the other is a Flow that re-runs whenever the invalidation tracker reports a
 * change to questionnaires. The insert adapter and both delete statements are kept in fields and
 * reused through acquire and release.
 */
package com.oplus.questionnaire.data.local;

import android.database.Cursor;

import com.oplus.questionnaire.data.entity.Questionnaire;

import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the questionnaires table. The single-row delete statements are cached in SharedSQLiteStatement
 * wrappers and reused.
 */
public final class QuestionnaireDao_Impl implements QuestionnaireDao {
    private final RoomDatabase db;
    /**
     * Each acquire of these shared statements is paired with a release in a finally block below,
     * so the cached statement can be handed out again.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteByServiceIdStatement;
    private final EntityInsertionAdapter<Questionnaire> insertionAdapterOfQuestionnaire;

    public QuestionnaireDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapterOfQuestionnaire = new EntityInsertionAdapter<Questionnaire>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Questionnaire entity) {
                // Values are bound in createQuery's column order, 1 through 6. A null moduleId or
                // content is bound as NULL, and the NOT NULL constraint on that column rejects it.
                statement.bindLong(1, entity.getServiceId());
                if (entity.getModuleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getModuleId());
                }
                if (entity.getTimestamp() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTimestamp());
                }
                statement.bindLong(4, entity.getVersion());
                statement.bindLong(5, entity.getSort());
                if (entity.getContent() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getContent());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `questionnaires` (`serviceId`,`moduleId`,`timestamp`,`version`,`sort`,`content`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteByServiceIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM questionnaires WHERE serviceId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM questionnaires";
            }
        };
    }

    @Override
    public long[] insertQuestionnaireList(List<Questionnaire> list) {
        // The whole list is inserted in one transaction, so one failing row leaves none of the
        // list stored. The returned array holds one row id per element, in list order, and each id
        // equals that element's serviceId. If the list repeats a serviceId, the later element
        // replaces the earlier row.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long[] ids = this.insertionAdapterOfQuestionnaire.insertAndReturnIdsArray(list);
            this.db.setTransactionSuccessful();
            return ids;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteQuestionnaireByServiceId(int serviceId) {
        this.db.assertNotSuspendingTransaction();
        // serviceId is bound before the transaction begins. The statement is released only after
        // the transaction ends, in the finally block, so it is returned even when the delete
        // throws.
        SupportSQLiteStatement _stmt = this.deleteByServiceIdStatement.acquire();
        _stmt.bindLong(1, serviceId);
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByServiceIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAllQuestionnaire() {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<Questionnaire> getQuestionnaireNeedToShow() {
        // Only rows whose sort equals the table's minimum are returned. For example, with sort
        // values 3, 1 and 1, only the two rows with 1 come back. An empty table has a NULL
        // minimum, so no row matches and the list is empty. Because timestamp is TEXT, ordering is
        // by string comparison, and NULL timestamps come last when sorting descending.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `questionnaires`.`serviceId` AS `serviceId`, `questionnaires`.`moduleId` AS `moduleId`, `questionnaires`.`timestamp` AS `timestamp`, `questionnaires`.`version` AS `version`, `questionnaires`.`sort` AS `sort`, `questionnaires`.`content` AS `content` FROM questionnaires WHERE sort = (SELECT MIN(sort) FROM questionnaires) ORDER BY timestamp DESC", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
            int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            ArrayList<Questionnaire> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor arguments follow the table's column order: serviceId, moduleId,
                // timestamp, version, sort, content.
                _result.add(new Questionnaire(_cursor.getInt(_cursorIndexOfServiceId), _cursor.getString(_cursorIndexOfModuleId), _cursor.getString(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfSort), _cursor.getString(_cursorIndexOfContent)));
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing in finally returns the query to its pool on every path.
            _statement.release();
        }
    }

    @Override
    public void deleteQuestionnaireNotInServiceIdList(List<Integer> list) {
        this.db.assertNotSuspendingTransaction();
        // The NOT IN list gets one placeholder per element, so a three-element list becomes NOT IN
        // (?,?,?). SQLite accepts an empty list, so an empty input deletes every row. A null
        // element is bound as NULL, which makes NOT IN true for no row, so nothing is deleted.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM questionnaires WHERE serviceId NOT IN (");
        int _inputSize = list.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The placeholder count changes with the list size, so this statement is compiled fresh on
        // each call rather than cached in a field like the other deletes.
        SupportSQLiteStatement _stmt = this.db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Integer _item : list) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Flow<List<Questionnaire>> getQuestionnaireNeedToShowFlow() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `questionnaires`.`serviceId` AS `serviceId`, `questionnaires`.`moduleId` AS `moduleId`, `questionnaires`.`timestamp` AS `timestamp`, `questionnaires`.`version` AS `version`, `questionnaires`.`sort` AS `sort`, `questionnaires`.`content` AS `content` FROM questionnaires WHERE sort = (SELECT MIN(sort) FROM questionnaires) ORDER BY timestamp DESC", 0);
        // The Flow watches the questionnaires table and runs call again on each change, outside a
        // transaction. The query object is reused for every emission, so it is released in
        // finalize, not after each run.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"questionnaires"}, new Callable<List<Questionnaire>>() {
            @Override
            public List<Questionnaire> call() throws Exception {
                // Each run opens a new cursor and closes it in finally, while the query itself
                // stays acquired for the next emission.
                Cursor _cursor = DBUtil.query(QuestionnaireDao_Impl.this.db, _statement, false, null);
                try {
                    int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
                    int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    ArrayList<Questionnaire> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new Questionnaire(_cursor.getInt(_cursorIndexOfServiceId), _cursor.getString(_cursorIndexOfModuleId), _cursor.getString(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfSort), _cursor.getString(_cursorIndexOfContent)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
