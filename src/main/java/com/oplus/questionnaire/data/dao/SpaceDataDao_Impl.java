/*
 * Implements the Room data-access methods for the spaceData table by binding entity fields to
 * fixed SQL statements and mapping cursor rows back into SpaceDataEntity objects. The constructor
 * builds three entity adapters (insert, delete, update) and two shared delete statements once, and
 * every later call reuses them through the same RoomDatabase. Each write runs inside its own
 * begin/setSuccessful/end transaction. The two blocking reads and the one Flow read use the same
 * eleven-column mapping.
 */
package com.oplus.questionnaire.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.SpaceDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class SpaceDataDao_Impl implements SpaceDataDao {
  /**
   * Database every adapter and statement below is bound to; all transactions in this class begin
   * and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose INSERT OR REPLACE makes a row with an existing key overwrite the stored
   * one instead of failing.
   */
  private final EntityInsertionAdapter<SpaceDataEntity> __insertionAdapterOfSpaceDataEntity;

  /**
   * Delete adapter that matches rows only on serviceId, so the other fields of the passed entity
   * do not affect which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<SpaceDataEntity> __deletionAdapterOfSpaceDataEntity;

  /**
   * Update adapter that rewrites all eleven columns of the row whose serviceId matches the
   * entity's own serviceId.
   */
  private final EntityDeletionOrUpdateAdapter<SpaceDataEntity> __updateAdapterOfSpaceDataEntity;

  /**
   * Compiled once and reused through acquire/release, so each call only rebinds the single
   * serviceId argument.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSpaceDataByServiceId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSpaceData;

  public SpaceDataDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpaceDataEntity = new EntityInsertionAdapter<SpaceDataEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order here fixes the bind indexes used in bind below: 1 is serviceId and 11
        // is cornerRadius.
        return "INSERT OR REPLACE INTO `spaceData` (`serviceId`,`moduleId`,`timestamp`,`version`,`spaceType`,`spaceCode`,`priority`,`contentInfo`,`contentTypeId`,`antifatigueExposureMax`,`cornerRadius`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SpaceDataEntity entity) {
        statement.bindLong(1, entity.getServiceId());
        // String columns can be null and are bound with bindNull, while the int columns (1, 4, 7,
        // 9, 10) are always bound as longs.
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
        if (entity.getSpaceType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSpaceType());
        }
        if (entity.getSpaceCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSpaceCode());
        }
        statement.bindLong(7, entity.getPriority());
        if (entity.getContentInfo() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getContentInfo());
        }
        statement.bindLong(9, entity.getContentTypeId());
        statement.bindLong(10, entity.getAntifatigueExposureMax());
        // cornerRadius is bound as a double here but read back with getFloat in the queries below.
        statement.bindDouble(11, entity.getCornerRadius());
      }
    };
    this.__deletionAdapterOfSpaceDataEntity = new EntityDeletionOrUpdateAdapter<SpaceDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `spaceData` WHERE `serviceId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SpaceDataEntity entity) {
        statement.bindLong(1, entity.getServiceId());
      }
    };
    this.__updateAdapterOfSpaceDataEntity = new EntityDeletionOrUpdateAdapter<SpaceDataEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict abort the statement with an error, so the
        // enclosing transaction is ended without being marked successful.
        return "UPDATE OR ABORT `spaceData` SET `serviceId` = ?,`moduleId` = ?,`timestamp` = ?,`version` = ?,`spaceType` = ?,`spaceCode` = ?,`priority` = ?,`contentInfo` = ?,`contentTypeId` = ?,`antifatigueExposureMax` = ?,`cornerRadius` = ? WHERE `serviceId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SpaceDataEntity entity) {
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
        if (entity.getSpaceType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSpaceType());
        }
        if (entity.getSpaceCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSpaceCode());
        }
        statement.bindLong(7, entity.getPriority());
        if (entity.getContentInfo() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getContentInfo());
        }
        statement.bindLong(9, entity.getContentTypeId());
        statement.bindLong(10, entity.getAntifatigueExposureMax());
        statement.bindDouble(11, entity.getCornerRadius());
        // The twelfth placeholder is the WHERE key, bound to the same serviceId as column 1, so an
        // update can never move a row to a different serviceId.
        statement.bindLong(12, entity.getServiceId());
      }
    };
    this.__preparedStmtOfDeleteSpaceDataByServiceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM spaceData WHERE serviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSpaceData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in spaceData is removed.
        final String _query = "DELETE FROM spaceData";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps to a primitive or a String, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long[] insertSpaceDataList(final List<SpaceDataEntity> spaceDataList) {
    // Room check that the blocking call is not made from inside a suspending transaction; each
    // write method below starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in list order; with INSERT OR REPLACE a replaced row gets a
      // new id.
      final long[] _result = __insertionAdapterOfSpaceDataEntity.insertAndReturnIdsArray(spaceDataList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs even when the insert throws; without the successful mark the whole
      // batch is rolled back, so a list is stored all or nothing.
      __db.endTransaction();
    }
  }

  @Override
  public int updateSpaceData(final List<SpaceDataEntity> spaceData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Sums the rows changed across the list; an entity whose serviceId has no stored row adds 0,
      // so a list of 3 with one unknown id returns 2.
      int _result = __updateAdapterOfSpaceDataEntity.handleMultiple(spaceData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSpaceData(final SpaceDataEntity spaceData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletion goes through the serviceId-keyed adapter, so passing an entity with only
      // serviceId set removes the same row as passing the full stored entity.
      __deletionAdapterOfSpaceDataEntity.handle(spaceData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSpaceDataByServiceId(final int serviceId) {
    __db.assertNotSuspendingTransaction();
    // Acquire borrows the shared compiled statement; it must be returned with release in the
    // finally block or later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpaceDataByServiceId.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction opens; only the statement call itself runs
    // inside it.
    _stmt.bindLong(_argIndex, serviceId);
    __db.beginTransaction();
    try {
      _stmt.x();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction so the shared statement is handed back only once the
      // transaction is finished.
      __preparedStmtOfDeleteSpaceDataByServiceId.release(_stmt);
    }
  }

  @Override
  public void deleteSpaceDataNotInServiceIdList(final List<Integer> serviceIdList) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of placeholders depends on the list size: for
    // [3, 7] the text becomes DELETE FROM spaceData WHERE serviceId NOT IN (?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM spaceData WHERE serviceId NOT IN (");
    final int _inputSize = serviceIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh from the database rather than taken from a shared statement, since its text
    // changes with every list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : serviceIdList) {
      // A null element is bound as SQL NULL; under standard SQL NOT IN with a NULL in the list is
      // never true, so such a call deletes no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding is complete before the transaction starts, so only the delete itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.x();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSpaceData() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind, so the shared statement is used as acquired.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSpaceData.acquire();
    __db.beginTransaction();
    try {
      _stmt.x();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSpaceData.release(_stmt);
    }
  }

  @Override
  public List<SpaceDataEntity> getAllSpaceData() {
    // Rows come back by ascending priority, and within equal priority by timestamp descending;
    // timestamp is a text column, so it sorts as text, and "9" comes before "10".
    final String _sql = "SELECT * FROM spaceData ORDER BY priority, timestamp DESC";
    // Pooled query object with zero bind arguments; it must be released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously on the calling thread with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These positions are computed once per query and then reused for every row in the loop.
      final int _cursorIndexOfServiceId = CursorUtil.e(_cursor, "serviceId");
      final int _cursorIndexOfModuleId = CursorUtil.e(_cursor, "moduleId");
      final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
      final int _cursorIndexOfVersion = CursorUtil.e(_cursor, "version");
      final int _cursorIndexOfSpaceType = CursorUtil.e(_cursor, "spaceType");
      final int _cursorIndexOfSpaceCode = CursorUtil.e(_cursor, "spaceCode");
      final int _cursorIndexOfPriority = CursorUtil.e(_cursor, "priority");
      final int _cursorIndexOfContentInfo = CursorUtil.e(_cursor, "contentInfo");
      final int _cursorIndexOfContentTypeId = CursorUtil.e(_cursor, "contentTypeId");
      final int _cursorIndexOfAntifatigueExposureMax = CursorUtil.e(_cursor, "antifatigueExposureMax");
      final int _cursorIndexOfCornerRadius = CursorUtil.e(_cursor, "cornerRadius");
      // The list is presized to the cursor's row count, so the loop never grows it.
      final List<SpaceDataEntity> _result = new ArrayList<SpaceDataEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SpaceDataEntity _item;
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final String _tmpModuleId;
        // Each nullable string column is checked with isNull so a SQL NULL becomes a Java null
        // rather than a string.
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpSpaceType;
        if (_cursor.isNull(_cursorIndexOfSpaceType)) {
          _tmpSpaceType = null;
        } else {
          _tmpSpaceType = _cursor.getString(_cursorIndexOfSpaceType);
        }
        final String _tmpSpaceCode;
        if (_cursor.isNull(_cursorIndexOfSpaceCode)) {
          _tmpSpaceCode = null;
        } else {
          _tmpSpaceCode = _cursor.getString(_cursorIndexOfSpaceCode);
        }
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpContentInfo;
        if (_cursor.isNull(_cursorIndexOfContentInfo)) {
          _tmpContentInfo = null;
        } else {
          _tmpContentInfo = _cursor.getString(_cursorIndexOfContentInfo);
        }
        final int _tmpContentTypeId;
        _tmpContentTypeId = _cursor.getInt(_cursorIndexOfContentTypeId);
        final int _tmpAntifatigueExposureMax;
        _tmpAntifatigueExposureMax = _cursor.getInt(_cursorIndexOfAntifatigueExposureMax);
        final float _tmpCornerRadius;
        _tmpCornerRadius = _cursor.getFloat(_cursorIndexOfCornerRadius);
        // Constructor arguments follow the table column order from serviceId to cornerRadius;
        // changing the entity's constructor requires matching this order.
        _item = new SpaceDataEntity(_tmpServiceId,_tmpModuleId,_tmpTimestamp,_tmpVersion,_tmpSpaceType,_tmpSpaceCode,_tmpPriority,_tmpContentInfo,_tmpContentTypeId,_tmpAntifatigueExposureMax,_tmpCornerRadius);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SpaceDataEntity getSpaceDataByServiceId(final int serviceId) {
    // In SQLite == is the same as =, so this matches the row whose serviceId equals the argument.
    final String _sql = "SELECT * FROM spaceData WHERE serviceId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceId = CursorUtil.e(_cursor, "serviceId");
      final int _cursorIndexOfModuleId = CursorUtil.e(_cursor, "moduleId");
      final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
      final int _cursorIndexOfVersion = CursorUtil.e(_cursor, "version");
      final int _cursorIndexOfSpaceType = CursorUtil.e(_cursor, "spaceType");
      final int _cursorIndexOfSpaceCode = CursorUtil.e(_cursor, "spaceCode");
      final int _cursorIndexOfPriority = CursorUtil.e(_cursor, "priority");
      final int _cursorIndexOfContentInfo = CursorUtil.e(_cursor, "contentInfo");
      final int _cursorIndexOfContentTypeId = CursorUtil.e(_cursor, "contentTypeId");
      final int _cursorIndexOfAntifatigueExposureMax = CursorUtil.e(_cursor, "antifatigueExposureMax");
      final int _cursorIndexOfCornerRadius = CursorUtil.e(_cursor, "cornerRadius");
      final SpaceDataEntity _result;
      // Only the first row is read; when no row matches, moveToFirst is false and null is
      // returned.
      if (_cursor.moveToFirst()) {
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final String _tmpModuleId;
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpSpaceType;
        if (_cursor.isNull(_cursorIndexOfSpaceType)) {
          _tmpSpaceType = null;
        } else {
          _tmpSpaceType = _cursor.getString(_cursorIndexOfSpaceType);
        }
        final String _tmpSpaceCode;
        if (_cursor.isNull(_cursorIndexOfSpaceCode)) {
          _tmpSpaceCode = null;
        } else {
          _tmpSpaceCode = _cursor.getString(_cursorIndexOfSpaceCode);
        }
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpContentInfo;
        if (_cursor.isNull(_cursorIndexOfContentInfo)) {
          _tmpContentInfo = null;
        } else {
          _tmpContentInfo = _cursor.getString(_cursorIndexOfContentInfo);
        }
        final int _tmpContentTypeId;
        _tmpContentTypeId = _cursor.getInt(_cursorIndexOfContentTypeId);
        final int _tmpAntifatigueExposureMax;
        _tmpAntifatigueExposureMax = _cursor.getInt(_cursorIndexOfAntifatigueExposureMax);
        final float _tmpCornerRadius;
        _tmpCornerRadius = _cursor.getFloat(_cursorIndexOfCornerRadius);
        _result = new SpaceDataEntity(_tmpServiceId,_tmpModuleId,_tmpTimestamp,_tmpVersion,_tmpSpaceType,_tmpSpaceCode,_tmpPriority,_tmpContentInfo,_tmpContentTypeId,_tmpAntifatigueExposureMax,_tmpCornerRadius);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<SpaceDataEntity>> getSpaceDataNeedToShowFlow() {
    // The subquery picks the lowest priority present, so only rows tied at that value are
    // returned: priorities 3, 1, 1, 2 yield the two rows with priority 1, newest timestamp first.
    // An empty table gives MIN = NULL, no row equals NULL, and the list is empty.
    final String _sql = "SELECT * FROM spaceData WHERE priority = (SELECT MIN(priority) FROM spaceData) ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow re-runs the callable whenever the spaceData table is invalidated by a write, so
    // collectors receive a fresh list after each insert, update or delete.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"spaceData"}, new Callable<List<SpaceDataEntity>>() {
      @Override
      public List<SpaceDataEntity> call() throws Exception {
        // The same acquired query object is reused on every re-run, which is why it is not
        // released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.e(_cursor, "serviceId");
          final int _cursorIndexOfModuleId = CursorUtil.e(_cursor, "moduleId");
          final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.e(_cursor, "version");
          final int _cursorIndexOfSpaceType = CursorUtil.e(_cursor, "spaceType");
          final int _cursorIndexOfSpaceCode = CursorUtil.e(_cursor, "spaceCode");
          final int _cursorIndexOfPriority = CursorUtil.e(_cursor, "priority");
          final int _cursorIndexOfContentInfo = CursorUtil.e(_cursor, "contentInfo");
          final int _cursorIndexOfContentTypeId = CursorUtil.e(_cursor, "contentTypeId");
          final int _cursorIndexOfAntifatigueExposureMax = CursorUtil.e(_cursor, "antifatigueExposureMax");
          final int _cursorIndexOfCornerRadius = CursorUtil.e(_cursor, "cornerRadius");
          final List<SpaceDataEntity> _result = new ArrayList<SpaceDataEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SpaceDataEntity _item;
            final int _tmpServiceId;
            _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
            final String _tmpModuleId;
            if (_cursor.isNull(_cursorIndexOfModuleId)) {
              _tmpModuleId = null;
            } else {
              _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
            }
            final String _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpSpaceType;
            if (_cursor.isNull(_cursorIndexOfSpaceType)) {
              _tmpSpaceType = null;
            } else {
              _tmpSpaceType = _cursor.getString(_cursorIndexOfSpaceType);
            }
            final String _tmpSpaceCode;
            if (_cursor.isNull(_cursorIndexOfSpaceCode)) {
              _tmpSpaceCode = null;
            } else {
              _tmpSpaceCode = _cursor.getString(_cursorIndexOfSpaceCode);
            }
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final String _tmpContentInfo;
            if (_cursor.isNull(_cursorIndexOfContentInfo)) {
              _tmpContentInfo = null;
            } else {
              _tmpContentInfo = _cursor.getString(_cursorIndexOfContentInfo);
            }
            final int _tmpContentTypeId;
            _tmpContentTypeId = _cursor.getInt(_cursorIndexOfContentTypeId);
            final int _tmpAntifatigueExposureMax;
            _tmpAntifatigueExposureMax = _cursor.getInt(_cursorIndexOfAntifatigueExposureMax);
            final float _tmpCornerRadius;
            _tmpCornerRadius = _cursor.getFloat(_cursorIndexOfCornerRadius);
            _item = new SpaceDataEntity(_tmpServiceId,_tmpModuleId,_tmpTimestamp,_tmpVersion,_tmpSpaceType,_tmpSpaceCode,_tmpPriority,_tmpContentInfo,_tmpContentTypeId,_tmpAntifatigueExposureMax,_tmpCornerRadius);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object must stay valid for later
          // emissions.
          _cursor.close();
        }
      }

      // The shared query is released only once the flow's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
