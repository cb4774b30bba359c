/*
 * Implements the anti-fatigue strategy DAO on a RoomDatabase with Room's runtime helpers. The
 * constructor builds one insertion adapter and one shared DELETE statement, and the write methods
 * reuse them on every call. The two reads take a pooled RoomSQLiteQuery, run it through
 * DBUtil.query, map each row's five int columns into an AntiFatigueEntity, and close the cursor
 * and release the query in finally. Both writes run inside a transaction that commits only when
 * setTransactionSuccessful is reached before endTransaction.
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

import com.oplus.questionnaire.data.entity.AntiFatigueEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AntiFatigueDao_Impl implements AntiFatigueDao {
    private final RoomDatabase __db;
    /**
     * Builds the INSERT OR REPLACE statement, so a row that breaks a uniqueness constraint is
     * replaced rather than making the insert fail.
     */
    private final EntityInsertionAdapter<AntiFatigueEntity> __insertionAdapterOfAntiFatigueEntity;
    /**
     * Hands out one compiled DELETE through acquire, and it must come back through release so
     * later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAntiFatigueStrategy;

    public AntiFatigueDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfAntiFatigueEntity = new EntityInsertionAdapter<AntiFatigueEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AntiFatigueEntity entity) {
                // Bind slots are 1-based and must match the column list in createQuery; for
                // example getInvisiblePeriod fills slot 5, which is invisiblePeriod, and
                // reordering either side writes values into the wrong columns.
                supportSQLiteStatement.bindLong(1, entity.getContentTypeId());
                supportSQLiteStatement.bindLong(2, entity.getAntifatigueStrategyId());
                supportSQLiteStatement.bindLong(3, entity.getCloseContinueTimeLimit());
                supportSQLiteStatement.bindLong(4, entity.getCloseSumTimeLimit());
                supportSQLiteStatement.bindLong(5, entity.getInvisiblePeriod());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `antiFatigueStrategy` (`contentTypeId`,`antiFatigueStrategyId`,`closeContinueTimeLimit`,`closeSumTimeLimit`,`invisiblePeriod`) VALUES (?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfClearAntiFatigueStrategy = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM antiFatigueStrategy";
            }
        };
    }

    /**
     * Returns an empty list because every entity field maps to a plain integer column and needs no
     * type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clearAntiFatigueStrategy() {
        // Fails fast when the thread is inside a suspending transaction, where this blocking call
        // must not run.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.__preparedStmtOfClearAntiFatigueStrategy.acquire();
        this.__db.beginTransaction();
        try {
            supportSQLiteStatementAcquire.execute();
            // If execute throws, this line is skipped and endTransaction rolls the delete back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Releases the statement only after the transaction has ended.
            this.__preparedStmtOfClearAntiFatigueStrategy.release(supportSQLiteStatementAcquire);
        }
    }

    @Override
    public List<AntiFatigueEntity> getAllAntiFatigueStrategy() {
        // Takes a pooled query with zero bind arguments.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM antiFatigueStrategy", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            // Looks up columns by name, so the column order of SELECT * does not matter, and
            // throws if a column is missing.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "contentTypeId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "antiFatigueStrategyId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "closeContinueTimeLimit");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "closeSumTimeLimit");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "invisiblePeriod");
            // Sizes the list to the row count; an empty table yields an empty list, never null.
            ArrayList<AntiFatigueEntity> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                arrayList.add(new AntiFatigueEntity(cursorQuery.getInt(columnIndexOrThrow), cursorQuery.getInt(columnIndexOrThrow2), cursorQuery.getInt(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow4), cursorQuery.getInt(columnIndexOrThrow5)));
            }
            return arrayList;
        } finally {
            // Closes the cursor before releasing the query, so the pooled query is never reused
            // while a cursor still reads from it.
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public AntiFatigueEntity getAntiFatigueStrategyByContentType(int contentTypeId) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM antiFatigueStrategy WHERE contentTypeId == ?", 1);
        // Binds contentTypeId to the single placeholder.
        roomSQLiteQueryAcquire.bindLong(1, contentTypeId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "contentTypeId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "antiFatigueStrategyId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "closeContinueTimeLimit");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "closeSumTimeLimit");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "invisiblePeriod");
            AntiFatigueEntity antiFatigueEntity = null;
            // Reads only the first row. No match returns null, and if several rows match, the rest
            // are ignored.
            if (cursorQuery.moveToFirst()) {
                antiFatigueEntity = new AntiFatigueEntity(cursorQuery.getInt(columnIndexOrThrow), cursorQuery.getInt(columnIndexOrThrow2), cursorQuery.getInt(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow4), cursorQuery.getInt(columnIndexOrThrow5));
            }
            return antiFatigueEntity;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public long[] insertAntiFatigueStrategy(List<AntiFatigueEntity> strategyList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns one row id per list element, in the same order. For example, three entities
            // give an array of length 3, and an empty list gives an empty array.
            long[] ids = this.__insertionAdapterOfAntiFatigueEntity.insertAndReturnIdsArray(strategyList);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            // Without the success flag, the whole batch rolls back, so a failure on any element
            // leaves none of them inserted.
            this.__db.endTransaction();
        }
    }
}
