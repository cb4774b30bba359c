/*
 * Stores and looks up ignoredRecord rows through the shared RoomDatabase. Inserts go through a
 * reusable insertion adapter inside a transaction, and the lookup by serviceId maps each cursor
 * row into an IgnoredRecord.
 */
package com.oplus.questionnaire.data.local;

import android.database.Cursor;

import com.oplus.questionnaire.data.entity.IgnoredRecord;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class IgnoredServiceDao_Impl implements IgnoredServiceDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<IgnoredRecord> insertionAdapterOfIgnoredRecord;

    public IgnoredServiceDao_Impl(RoomDatabase database) {
        this.db = database;
        // bind puts serviceId into placeholder 1 and timestamp into placeholder 2, matching the
        // column order in createQuery. Because the statement is INSERT OR REPLACE, a second insert
        // with the same serviceId overwrites the earlier timestamp instead of failing.
        this.insertionAdapterOfIgnoredRecord = new EntityInsertionAdapter<IgnoredRecord>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, IgnoredRecord entity) {
                statement.bindLong(1, entity.getServiceId());
                statement.bindLong(2, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ignoredRecord` (`serviceId`,`timestamp`) VALUES (?,?)";
            }
        };
    }

    @Override
    public long insertIgnoredService(IgnoredRecord ignored) {
        // The insert returns the SQLite row id. serviceId is a single INTEGER primary key and so
        // serves as the rowid, which means inserting serviceId 7 returns 7.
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
        // serviceId is the primary key, so the list holds at most one record, and it is empty when
        // the service has no ignored record.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `ignoredRecord`.`serviceId` AS `serviceId`, `ignoredRecord`.`timestamp` AS `timestamp` FROM ignoredRecord WHERE serviceId == ?", 1);
        _statement.bindLong(1, serviceId);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Column indices are resolved once, before the loop. A missing column throws before
            // any row is read.
            int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            ArrayList<IgnoredRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new IgnoredRecord(_cursor.getInt(_cursorIndexOfServiceId), _cursor.getLong(_cursorIndexOfTimestamp)));
            }
            return _result;
        } finally {
            // The cursor is closed and the query is released back to its pool even when mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
