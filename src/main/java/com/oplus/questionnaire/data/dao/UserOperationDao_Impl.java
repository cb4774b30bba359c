/*
 * Implements Room access to the UserOperation table: one insert, one delete-all, and two
 * time-windowed reads filtered by content type. The constructor prepares an insert adapter and a
 * shared delete statement once, and every later call reuses them. Writes run inside their own
 * transactions, while reads bind their arguments into a pooled query and map each cursor row into
 * a UserOperationEntity, newest first.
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

import com.oplus.questionnaire.data.entity.UserOperationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserOperationDao_Impl implements UserOperationDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter built on INSERT OR IGNORE, so a row that conflicts with an existing key is
   * skipped instead of replacing it.
   */
  private final EntityInsertionAdapter<UserOperationEntity> __insertionAdapterOfUserOperationEntity;

  /**
   * Shared compiled delete-all statement, borrowed with acquire and returned with release on each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOperations;

  public UserOperationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserOperationEntity = new EntityInsertionAdapter<UserOperationEntity>(__db) {
      @Override
      public String createQuery() {
        // The insert names the table userOperation while the queries use UserOperation; SQLite
        // table names ignore case, so both refer to the same table.
        return "INSERT OR IGNORE INTO `userOperation` (`id`,`serviceId`,`contentType`,`operationType`,`timestamp`,`timestampReadable`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserOperationEntity entity) {
        // id is a nullable Integer; when it is null, NULL is bound and the id column's own rules
        // decide the stored value.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getServiceId());
        statement.bindLong(3, entity.getContentType());
        statement.bindLong(4, entity.getOperationType());
        // timestamp is bound as a long and compared numerically by the queries below.
        statement.bindLong(5, entity.getTimestamp());
        if (entity.getTimestampReadable() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTimestampReadable());
        }
      }
    };
    this.__preparedStmtOfDeleteAllOperations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserOperation";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertUserOperation(final UserOperationEntity userOperation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id reported for this single insert; the transaction wraps just this one
      // statement.
      final long _result = __insertionAdapterOfUserOperationEntity.insertAndReturnId(userOperation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction always runs; if the insert throws, the missing successful mark rolls it
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllOperations() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound, so the shared statement runs as acquired and clears every row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOperations.acquire();
    __db.beginTransaction();
    try {
      _stmt.x();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the shared statement stays reusable.
      __preparedStmtOfDeleteAllOperations.release(_stmt);
    }
  }

  @Override
  public List<UserOperationEntity> querySpecificOperationInSpecificTimeAgo(
      final int contentType, final int operationType, final long timestamp) {
    // The time filter is strictly greater than: with a timestamp of 1000, a row at 1000 is left
    // out and one at 1500 is returned.
    final String _sql = "SELECT * FROM UserOperation WHERE contentType == ? AND operationType == ? AND timestamp > ? ORDER BY timestamp desc";
    // Three bind arguments, filled in placeholder order: contentType, operationType, timestamp.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, operationType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.e(_cursor, "serviceId");
      final int _cursorIndexOfContentType = CursorUtil.e(_cursor, "contentType");
      final int _cursorIndexOfOperationType = CursorUtil.e(_cursor, "operationType");
      final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
      final int _cursorIndexOfTimestampReadable = CursorUtil.e(_cursor, "timestampReadable");
      // Presized to the row count so adding rows never resizes the list.
      final List<UserOperationEntity> _result = new ArrayList<UserOperationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserOperationEntity _item;
        final Integer _tmpId;
        // id is read back as a nullable Integer, so a NULL id stays null rather than becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        final int _tmpOperationType;
        _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
        final long _tmpTimestamp;
        // Read with getLong to match the long used when binding, so large epoch values are not
        // truncated.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTimestampReadable;
        if (_cursor.isNull(_cursorIndexOfTimestampReadable)) {
          _tmpTimestampReadable = null;
        } else {
          _tmpTimestampReadable = _cursor.getString(_cursorIndexOfTimestampReadable);
        }
        _item = new UserOperationEntity(_tmpId,_tmpServiceId,_tmpContentType,_tmpOperationType,_tmpTimestamp,_tmpTimestampReadable);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released even if mapping fails partway.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserOperationEntity> queryAllOperationInSpecificTimeAgo(final int contentType,
      final long timestamp) {
    // Same filter as the previous query without the operationType condition, so every operation
    // type for the content type after the timestamp is returned.
    final String _sql = "SELECT * FROM UserOperation WHERE contentType == ? AND timestamp > ? ORDER BY timestamp desc";
    // Two bind arguments: contentType at index 1 and timestamp at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.e(_cursor, "serviceId");
      final int _cursorIndexOfContentType = CursorUtil.e(_cursor, "contentType");
      final int _cursorIndexOfOperationType = CursorUtil.e(_cursor, "operationType");
      final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
      final int _cursorIndexOfTimestampReadable = CursorUtil.e(_cursor, "timestampReadable");
      final List<UserOperationEntity> _result = new ArrayList<UserOperationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserOperationEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        final int _tmpOperationType;
        _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTimestampReadable;
        if (_cursor.isNull(_cursorIndexOfTimestampReadable)) {
          _tmpTimestampReadable = null;
        } else {
          _tmpTimestampReadable = _cursor.getString(_cursorIndexOfTimestampReadable);
        }
        _item = new UserOperationEntity(_tmpId,_tmpServiceId,_tmpContentType,_tmpOperationType,_tmpTimestamp,_tmpTimestampReadable);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally so a failed row mapping still frees the cursor and returns the pooled
      // query.
      _cursor.close();
      _statement.release();
    }
  }
}
