/*
 * Implements the ignored-service DAO on the ignoredRecord table, whose two columns are serviceId
 * and timestamp. The constructor prepares an INSERT OR REPLACE adapter and a shared DELETE
 * statement for reuse. The reads use pooled RoomSQLiteQuery objects with cursors that are closed
 * in finally, and the writes run inside transactions that roll back if the statement throws.
 */
package com.oplus.questionnaire.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.IgnoredRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IgnoredServiceDao_Impl implements IgnoredServiceDao {
    private final RoomDatabase __db;
    /**
     * Binds serviceId to slot 1 and the long timestamp to slot 2, in the order of the column list
     * in createQuery.
     */
    private final EntityInsertionAdapter<IgnoredRecord> __insertionAdapterOfIgnoredRecord;
    /**
     * Hands out a compiled DELETE that must be returned through release after each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllIgnoredData;

    public IgnoredServiceDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfIgnoredRecord = new EntityInsertionAdapter<IgnoredRecord>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, IgnoredRecord entity) {
                supportSQLiteStatement.bindLong(1, entity.getServiceId());
                supportSQLiteStatement.bindLong(2, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ignoredRecord` (`serviceId`,`timestamp`) VALUES (?,?)";
            }
        };
        this.__preparedStmtOfDeleteAllIgnoredData = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM ignoredRecord";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAllIgnoredData() {
        // Throws if the caller is inside a suspending transaction, where this blocking call must
        // not run.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.__preparedStmtOfDeleteAllIgnoredData.acquire();
        this.__db.beginTransaction();
        try {
            supportSQLiteStatementAcquire.execute();
            // Runs only if execute succeeded, so a failed delete is rolled back by endTransaction.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Returns the statement to the shared slot after the transaction has closed.
            this.__preparedStmtOfDeleteAllIgnoredData.release(supportSQLiteStatementAcquire);
        }
    }

    @Override
    public List<Integer> getAllIgnoredServiceId() {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT serviceId FROM ignoredRecord", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            // The query selects only serviceId, so column 0 is read directly. An empty table gives
            // an empty list.
            ArrayList<Integer> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // A NULL serviceId becomes a null element instead of 0, so callers may see nulls
                // in the list.
                arrayList.add(cursorQuery.isNull(0) ? null : Integer.valueOf(cursorQuery.getInt(0)));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public List<IgnoredRecord> getIgnoredServiceByServiceId(int serviceId) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM ignoredRecord WHERE serviceId == ?", 1);
        // Binds the id to the one placeholder before the query runs.
        roomSQLiteQueryAcquire.bindLong(1, serviceId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serviceId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "timestamp");
            ArrayList<IgnoredRecord> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Reads serviceId with getInt and timestamp with getLong. Every matching row is
                // returned, and no match gives an empty list.
                arrayList.add(new IgnoredRecord(cursorQuery.getInt(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2)));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public long insertIgnoredService(IgnoredRecord ignoredServiceEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id of the inserted row. Under REPLACE, a conflicting row is removed
            // and the new one inserted.
            long id = this.__insertionAdapterOfIgnoredRecord.insertAndReturnId(ignoredServiceEntity);
            this.__db.setTransactionSuccessful();
            return id;
        } finally {
            // Rolls the insert back when insertAndReturnId threw before the success flag was set.
            this.__db.endTransaction();
        }
    }
}
