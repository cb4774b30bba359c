package com.oplus.questionnaire.data.local;

import android.database.Cursor;

import com.oplus.questionnaire.data.entity.Questionnaire;

import d.e0.d3;
import d.e0.f1;
import d.e0.i3;
import d.e0.s1;
import d.e0.u3.b_2;
import d.e0.u3.c_2;
import d.e0.u3.g_2;
import d.e0.z2;
import d.g0.a.h_2;

import i.b.j4.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the questionnaires table. The single-row delete statements are cached in i3
 * wrappers and reused.
 */
public final class QuestionnaireDao_Impl implements QuestionnaireDao {
    private final z2 db;
    private final i3 deleteAllStatement;
    private final i3 deleteByServiceIdStatement;
    private final s1<Questionnaire> insertionAdapterOfQuestionnaire;

    public QuestionnaireDao_Impl(z2 database) {
        this.db = database;
        this.insertionAdapterOfQuestionnaire = new s1<Questionnaire>(database) {
            @Override
            public void bind(h_2 statement, Questionnaire entity) {
                statement.N(1, entity.getServiceId());
                if (entity.getModuleId() == null) {
                    statement.o0(2);
                } else {
                    statement.w(2, entity.getModuleId());
                }
                if (entity.getTimestamp() == null) {
                    statement.o0(3);
                } else {
                    statement.w(3, entity.getTimestamp());
                }
                statement.N(4, entity.getVersion());
                statement.N(5, entity.getSort());
                if (entity.getContent() == null) {
                    statement.o0(6);
                } else {
                    statement.w(6, entity.getContent());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a duplicate serviceId overwrite the stored row, so the list may
                // carry updates as well as new entries.
                return "INSERT OR REPLACE INTO `questionnaires` (`serviceId`,`moduleId`,`timestamp`,`version`,`sort`,`content`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteByServiceIdStatement = new i3(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM questionnaires WHERE serviceId = ?";
            }
        };
        this.deleteAllStatement = new i3(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM questionnaires";
            }
        };
    }

    @Override
    public long[] insertQuestionnaireList(List<Questionnaire> list) {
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
        // The acquired statement must be released in finally, even on failure, so the cached
        // statement can be reused.
        h_2 _stmt = this.deleteByServiceIdStatement.acquire();
        _stmt.N(1, serviceId);
        this.db.beginTransaction();
        try {
            _stmt.z();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByServiceIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAllQuestionnaire() {
        this.db.assertNotSuspendingTransaction();
        h_2 _stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            _stmt.z();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<Questionnaire> getQuestionnaireNeedToShow() {
        // Returns every row that shares the lowest sort value, newest first. timestamp is TEXT, so
        // the order is by string comparison: rows with sort values 2, 1, 1 return only the two
        // rows with sort 1. An empty table gives an empty list.
        d3 _statement = d3.f("SELECT `questionnaires`.`serviceId` AS `serviceId`, `questionnaires`.`moduleId` AS `moduleId`, `questionnaires`.`timestamp` AS `timestamp`, `questionnaires`.`version` AS `version`, `questionnaires`.`sort` AS `sort`, `questionnaires`.`content` AS `content` FROM questionnaires WHERE sort = (SELECT MIN(sort) FROM questionnaires) ORDER BY timestamp DESC", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = c_2.d(this.db, _statement, false, null);
        try {
            int _cursorIndexOfServiceId = b_2.e(_cursor, "serviceId");
            int _cursorIndexOfModuleId = b_2.e(_cursor, "moduleId");
            int _cursorIndexOfTimestamp = b_2.e(_cursor, "timestamp");
            int _cursorIndexOfVersion = b_2.e(_cursor, "version");
            int _cursorIndexOfSort = b_2.e(_cursor, "sort");
            int _cursorIndexOfContent = b_2.e(_cursor, "content");
            ArrayList<Questionnaire> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new Questionnaire(_cursor.getInt(_cursorIndexOfServiceId), _cursor.getString(_cursorIndexOfModuleId), _cursor.getString(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfSort), _cursor.getString(_cursorIndexOfContent)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.t();
        }
    }

    @Override
    public void deleteQuestionnaireNotInServiceIdList(List<Integer> list) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = g_2.c();
        _stringBuilder.append("DELETE FROM questionnaires WHERE serviceId NOT IN (");
        int _inputSize = list.size();
        g_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        h_2 _stmt = this.db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Integer _item : list) {
            if (_item == null) {
                _stmt.o0(_argIndex);
            } else {
                _stmt.N(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        this.db.beginTransaction();
        try {
            _stmt.z();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public i_2<List<Questionnaire>> getQuestionnaireNeedToShowFlow() {
        final d3 _statement = d3.f("SELECT `questionnaires`.`serviceId` AS `serviceId`, `questionnaires`.`moduleId` AS `moduleId`, `questionnaires`.`timestamp` AS `timestamp`, `questionnaires`.`version` AS `version`, `questionnaires`.`sort` AS `sort`, `questionnaires`.`content` AS `content` FROM questionnaires WHERE sort = (SELECT MIN(sort) FROM questionnaires) ORDER BY timestamp DESC", 0);
        return f1.a(this.db, false, new String[]{"questionnaires"}, new Callable<List<Questionnaire>>() {
            @Override
            public List<Questionnaire> call() throws Exception {
                Cursor _cursor = c_2.d(QuestionnaireDao_Impl.this.db, _statement, false, null);
                try {
                    int _cursorIndexOfServiceId = b_2.e(_cursor, "serviceId");
                    int _cursorIndexOfModuleId = b_2.e(_cursor, "moduleId");
                    int _cursorIndexOfTimestamp = b_2.e(_cursor, "timestamp");
                    int _cursorIndexOfVersion = b_2.e(_cursor, "version");
                    int _cursorIndexOfSort = b_2.e(_cursor, "sort");
                    int _cursorIndexOfContent = b_2.e(_cursor, "content");
                    ArrayList<Questionnaire> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new Questionnaire(_cursor.getInt(_cursorIndexOfServiceId), _cursor.getString(_cursorIndexOfModuleId), _cursor.getString(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfSort), _cursor.getString(_cursorIndexOfContent)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is shared by every run of call, so it is released only when this
            // callable is finalized, not after each query.
            @Override
            public void finalize() {
                _statement.t();
            }
        });
    }
}
