/*
 * Implements the feed_back queries on a RoomDatabase by binding arguments to SQLite statements and
 * reading cursors. The insert adapter and the delete statement are built once in the constructor
 * and reused. Each database method first asserts that no suspending transaction is active, and
 * each write runs in its own transaction.
 */
package com.nearme.note.db.daos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nearme.note.db.entities.FeedBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeedBackDao_Impl extends FeedBackDao {
  private final RoomDatabase __db;

  /**
   * Compiles the replacing insert once so that its statement is reused across calls.
   */
  private final EntityInsertionAdapter<FeedBack> __insertionAdapterOfFeedBack;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FeedBackDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedBack = new EntityInsertionAdapter<FeedBack>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a fresh rowid; any other id replaces
        // the row with that id.
        return "INSERT OR REPLACE INTO `feed_back` (`_id`,`content`,`create_time`,`type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final FeedBack entity) {
        // Bind indexes follow the column order in the INSERT text, and null strings are bound as
        // NULL explicitly.
        statement.bindLong(1, entity.id);
        if (entity.content == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.content);
        }
        statement.bindLong(3, entity.createTime);
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM feed_back";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FeedBack feedBack) {
    // The insert commits only if setTransactionSuccessful is reached; an exception ends the
    // transaction without committing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedBack.insert(feedBack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The number of rows removed, which is 0 on an empty table.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the shared statement is returned even if the transaction
      // fails.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int getCollectionCount(final String typeState, final int day) {
    final String _sql = "select count(*) from feed_back  where type =? and datetime(create_time/1000,'unixepoch','localtime','start of day') between  datetime('now', '-' || ? || ' days','localtime','start of day') and datetime('now', '-1 days','localtime','start of day')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null type binds NULL, and type = NULL is never true in SQL, so the count is 0.
    if (typeState == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, typeState);
    }
    _argIndex = 2;
    // Bound as a number and concatenated into the modifier text, so 3 becomes '-3 days'.
    _statement.bindLong(_argIndex, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // count(*) yields one row; the 0 fallback covers a cursor with none.
      if (_cursor.moveToFirst()) {
        final int _result;
        _result = _cursor.getInt(0);
        return _result;
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getCollectionContents(final String typeState, final int day) {
    final String _sql = "select content from feed_back  where type =? and  datetime(create_time/1000,'unixepoch','localtime','start of day') between  datetime('now', '-' || ? || ' days','localtime','start of day') and datetime('now', '-1 days','localtime','start of day')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (typeState == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, typeState);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the row count; no match gives an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Null content columns are kept as null list entries.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs any caller-supplied query and returns the first column of its first row as an int, or 0
   * when there are no rows.
   */
  @Override
  public int executeSqlReturnInt(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _result;
        _result = _cursor.getInt(0);
        return _result;
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
