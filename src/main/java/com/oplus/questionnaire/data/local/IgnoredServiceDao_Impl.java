package com.oplus.questionnaire.data.local;

import android.database.Cursor;

import com.oplus.questionnaire.data.entity.IgnoredRecord;

import d.e0.d3;
import d.e0.s1;
import d.e0.u3.b_2;
import d.e0.u3.c_2;
import d.e0.z2;
import d.g0.a.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for ignoredRecord rows, run against the database passed to the constructor.
 */
public final class IgnoredServiceDao_Impl implements IgnoredServiceDao {
    private final z2 db;
    private final s1<IgnoredRecord> insertionAdapterOfIgnoredRecord;

    public IgnoredServiceDao_Impl(z2 database) {
        this.db = database;
        this.insertionAdapterOfIgnoredRecord = new s1<IgnoredRecord>(database) {
            @Override
            public void bind(h_2 statement, IgnoredRecord entity) {
                statement.N(1, entity.getServiceId());
                statement.N(2, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means inserting a serviceId that already exists overwrites its
                // timestamp instead of failing on the primary key.
                return "INSERT OR REPLACE INTO `ignoredRecord` (`serviceId`,`timestamp`) VALUES (?,?)";
            }
        };
    }

    @Override
    public long insertIgnoredService(IgnoredRecord ignored) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long rowId = this.insertionAdapterOfIgnoredRecord.insertAndReturnId(ignored);
            this.db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<IgnoredRecord> getIgnoredServiceByServiceId(int serviceId) {
        d3 _statement = d3.f("SELECT `ignoredRecord`.`serviceId` AS `serviceId`, `ignoredRecord`.`timestamp` AS `timestamp` FROM ignoredRecord WHERE serviceId == ?", 1);
        _statement.N(1, serviceId);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = c_2.d(this.db, _statement, false, null);
        try {
            int _cursorIndexOfServiceId = b_2.e(_cursor, "serviceId");
            int _cursorIndexOfTimestamp = b_2.e(_cursor, "timestamp");
            // The list is sized to the row count. Because serviceId is the primary key, it holds
            // zero or one record.
            ArrayList<IgnoredRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new IgnoredRecord(_cursor.getInt(_cursorIndexOfServiceId), _cursor.getLong(_cursorIndexOfTimestamp)));
            }
            return _result;
        } finally {
            _cursor.close();
            // The query statement is released only after the cursor is closed, on every path.
            _statement.t();
        }
    }
}
