/*
 * Stores and reads SkinSummary rows in the note_skin table of a Room database through the SkinDao
 * interface. The constructor builds three write paths once: an insert-or-replace adapter for whole
 * entities, a reusable UPDATE of the detail column, and a reusable DELETE of every row. Each write
 * runs in its own transaction, which commits only if the statement finishes without throwing. Each
 * read binds its arguments into a pooled RoomSQLiteQuery, maps cursor rows to SkinSummary by
 * column name, and releases the query when done. One read returns LiveData that reruns whenever
 * note_skin changes; the others block the calling thread.
 */
package com.nearme.note.skin.bean;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.oplus.note.repo.skin.bean.SkinSummary;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * Every method opens and ends its own work on __db. No state carries from one call to the next
 * apart from the three statement holders.
 */
public final class SkinDao_Impl implements SkinDao {
    /**
     * Database that runs every statement and query; it also provides the transactions and the
     * invalidation tracker used by the LiveData read.
     */
    private final RoomDatabase __db;

    /**
     * Binds the twelve fields of a SkinSummary to the twelve placeholders in column order; both
     * the single insert and the list insert use it.
     */
    private final EntityInsertionAdapter<SkinSummary> __insertionAdapterOfSkinSummary;

    /**
     * Shared UPDATE statement: callers acquire it, bind it and release it, so the compiled
     * statement is reused across saveSkin calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfSaveSkin;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * The constructor only creates the statement holders and runs nothing against the database.
     */
    public SkinDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSkinSummary = new EntityInsertionAdapter<SkinSummary>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final SkinSummary entity) {
                // Parameter indices start at 1 and follow the column list in createQuery;
                // reordering only one side would store fields in the wrong columns.
                statement.bindString(1, entity.getAid());
                statement.bindString(2, entity.getId());
                statement.bindString(3, entity.getMd5());
                statement.bindString(4, entity.getName());
                statement.bindString(5, entity.getPreview());
                statement.bindString(6, entity.getThumbnail());
                statement.bindString(7, entity.getUrl());
                statement.bindLong(8, entity.getVersionCode());
                // detail is the only field that can be bound as NULL; every other string goes
                // through bindString, so those getters are expected to return non-null values.
                if (entity.getDetail() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDetail());
                }
                statement.bindString(10, entity.getCondition());
                statement.bindString(11, entity.getData1());
                statement.bindString(12, entity.getData2());
            }

            @Override
            @NonNull
            public String createQuery() {
                // With OR REPLACE, an existing row that clashes with the new row's key is deleted
                // and the new row is written, so inserting the same skin again overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `note_skin` (`aid`,`id`,`md5`,`name`,`preview`,`thumbnail`,`url`,`versionCode`,`detail`,`condition`,`data1`,`data2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfSaveSkin = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Bind order is 1 detail, 2 id, 3 condition, which saveSkin follows.
                final String _query = "UPDATE note_skin SET detail = ? WHERE id = ? AND condition = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // No WHERE clause, so every row is removed.
                final String _query = "DELETE FROM note_skin";
                return _query;
            }
        };
    }

    @Override
    public void insertSkinSummary(final SkinSummary skinSummary) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only when insert returns normally; if insert throws,
        // endTransaction in finally rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSkinSummary.insert(skinSummary);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertSkinSummaryList(final List<SkinSummary> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in one transaction, so a failure partway through leaves none of the list
            // stored.
            __insertionAdapterOfSkinSummary.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void saveSkin(final String id, final String condition, final String skin) {
        __db.assertNotSuspendingTransaction();
        // Bound before the transaction begins; the values stay on this acquired statement until it
        // is released.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSaveSkin.acquire();
        _stmt.bindString(1, skin);
        _stmt.bindString(2, id);
        _stmt.bindString(3, condition);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Released in the outer finally so the shared statement is returned even if the update
            // or the transaction throws.
            __preparedStmtOfSaveSkin.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<List<SkinSummary>> getSkinSummaries(final String condition) {
        final String _sql = "SELECT * FROM note_skin WHERE condition = ?";
        // The second argument is the number of placeholders in _sql; the pool uses it to size the
        // bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, condition);
        // The callable runs when the LiveData has an active observer and again after each write
        // that invalidates note_skin; false means each run is not wrapped in a transaction. The
        // same bound statement serves every run, so it is released only in finalize and not after
        // each query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"note_skin"}, false, new Callable<List<SkinSummary>>() {
            @Override
            @Nullable
            public List<SkinSummary> call() throws Exception {
                // Each run opens a new cursor and closes it in finally, and builds a new list, so
                // observers never receive a list that is changed later.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so their order in SELECT * does not matter; a
                    // missing column throws instead of reading the wrong data.
                    final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
                    final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
                    final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
                    final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
                    // getCount presizes the list; when no rows match, the result is an empty list
                    // and never null.
                    final List<SkinSummary> _result = new ArrayList<SkinSummary>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SkinSummary _item;
                        final String _tmpAid;
                        _tmpAid = _cursor.getString(_cursorIndexOfAid);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpMd5;
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpPreview;
                        _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final int _tmpVersionCode;
                        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                        final String _tmpDetail;
                        // Only detail is tested for NULL, which matches the insert side where only
                        // detail may be bound as NULL.
                        if (_cursor.isNull(_cursorIndexOfDetail)) {
                            _tmpDetail = null;
                        } else {
                            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                        }
                        final String _tmpCondition;
                        _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
                        final String _tmpData1;
                        _tmpData1 = _cursor.getString(_cursorIndexOfData1);
                        final String _tmpData2;
                        _tmpData2 = _cursor.getString(_cursorIndexOfData2);
                        // Constructor arguments follow the same column order as the insert
                        // binding.
                        _item = new SkinSummary(_tmpAid, _tmpId, _tmpMd5, _tmpName, _tmpPreview, _tmpThumbnail, _tmpUrl, _tmpVersionCode, _tmpDetail, _tmpCondition, _tmpData1, _tmpData2);
                        _result.add(_item);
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

    @Override
    public List<SkinSummary> getSkinSummariesSync(final String condition) {
        // Same query and mapping as getSkinSummaries, but run once on the calling thread with a
        // plain list returned.
        final String _sql = "SELECT * FROM note_skin WHERE condition = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, condition);
        // The check comes after binding but before the query, so a call from a suspending
        // transaction fails before touching the database.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
            final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
            final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
            final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
            final List<SkinSummary> _result = new ArrayList<SkinSummary>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SkinSummary _item;
                final String _tmpAid;
                _tmpAid = _cursor.getString(_cursorIndexOfAid);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpMd5;
                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final int _tmpVersionCode;
                _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                final String _tmpDetail;
                if (_cursor.isNull(_cursorIndexOfDetail)) {
                    _tmpDetail = null;
                } else {
                    _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                }
                final String _tmpCondition;
                _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
                final String _tmpData1;
                _tmpData1 = _cursor.getString(_cursorIndexOfData1);
                final String _tmpData2;
                _tmpData2 = _cursor.getString(_cursorIndexOfData2);
                _item = new SkinSummary(_tmpAid, _tmpId, _tmpMd5, _tmpName, _tmpPreview, _tmpThumbnail, _tmpUrl, _tmpVersionCode, _tmpDetail, _tmpCondition, _tmpData1, _tmpData2);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is released after the cursor closes, whether mapping finished or
            // threw.
            _statement.release();
        }
    }

    @Override
    public SkinSummary getSkinSummarySync(final String id, final String condition) {
        // No LIMIT: if several rows share id and condition, only the first row the cursor returns
        // is mapped.
        final String _sql = "SELECT * FROM note_skin WHERE id = ? AND condition = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        _argIndex = 2;
        _statement.bindString(_argIndex, condition);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
            final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
            final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
            final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
            final SkinSummary _result;
            if (_cursor.moveToFirst()) {
                final String _tmpAid;
                _tmpAid = _cursor.getString(_cursorIndexOfAid);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpMd5;
                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final int _tmpVersionCode;
                _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                final String _tmpDetail;
                if (_cursor.isNull(_cursorIndexOfDetail)) {
                    _tmpDetail = null;
                } else {
                    _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                }
                final String _tmpCondition;
                _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
                final String _tmpData1;
                _tmpData1 = _cursor.getString(_cursorIndexOfData1);
                final String _tmpData2;
                _tmpData2 = _cursor.getString(_cursorIndexOfData2);
                _result = new SkinSummary(_tmpAid, _tmpId, _tmpMd5, _tmpName, _tmpPreview, _tmpThumbnail, _tmpUrl, _tmpVersionCode, _tmpDetail, _tmpCondition, _tmpData1, _tmpData2);
            } else {
                // No matching row gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getSkin(final String id, final String condition) {
        // Selects only detail, so column 0 below is that column.
        final String _sql = "SELECT detail FROM note_skin WHERE id = ? AND condition = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        _argIndex = 2;
        _statement.bindString(_argIndex, condition);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                // null is returned both when no row matches and when the row's detail is NULL, so
                // the result alone cannot tell these cases apart.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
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
    public String hasSkin() {
        // Works as a presence check: it returns the aid of one row or null when the table is
        // empty; which row comes first is not specified.
        final String _sql = "SELECT aid FROM note_skin LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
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
    public List<SkinSummary> getAllData() {
        // Reads every row without a filter and maps it like the condition queries.
        final String _sql = "SELECT * FROM note_skin";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
            final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
            final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
            final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
            final List<SkinSummary> _result = new ArrayList<SkinSummary>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SkinSummary _item;
                final String _tmpAid;
                _tmpAid = _cursor.getString(_cursorIndexOfAid);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpMd5;
                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final int _tmpVersionCode;
                _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                final String _tmpDetail;
                if (_cursor.isNull(_cursorIndexOfDetail)) {
                    _tmpDetail = null;
                } else {
                    _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                }
                final String _tmpCondition;
                _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
                final String _tmpData1;
                _tmpData1 = _cursor.getString(_cursorIndexOfData1);
                final String _tmpData2;
                _tmpData2 = _cursor.getString(_cursorIndexOfData2);
                _item = new SkinSummary(_tmpAid, _tmpId, _tmpMd5, _tmpName, _tmpPreview, _tmpThumbnail, _tmpUrl, _tmpVersionCode, _tmpDetail, _tmpCondition, _tmpData1, _tmpData2);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SkinSummary> getOtherSkinSummariesSync(final String id, final String condition) {
        // Rows with the same id but any other condition: for id a and condition x, rows (a,y) and
        // (a,z) are returned but (a,x) is not. A row whose condition is NULL does not satisfy !=
        // in SQL and is also left out.
        final String _sql = "SELECT * FROM note_skin WHERE id = ? AND condition != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        _argIndex = 2;
        _statement.bindString(_argIndex, condition);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
            final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
            final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
            final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
            final List<SkinSummary> _result = new ArrayList<SkinSummary>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SkinSummary _item;
                final String _tmpAid;
                _tmpAid = _cursor.getString(_cursorIndexOfAid);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpMd5;
                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final int _tmpVersionCode;
                _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                final String _tmpDetail;
                if (_cursor.isNull(_cursorIndexOfDetail)) {
                    _tmpDetail = null;
                } else {
                    _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                }
                final String _tmpCondition;
                _tmpCondition = _cursor.getString(_cursorIndexOfCondition);
                final String _tmpData1;
                _tmpData1 = _cursor.getString(_cursorIndexOfData1);
                final String _tmpData2;
                _tmpData2 = _cursor.getString(_cursorIndexOfData2);
                _item = new SkinSummary(_tmpAid, _tmpId, _tmpMd5, _tmpName, _tmpPreview, _tmpThumbnail, _tmpUrl, _tmpVersionCode, _tmpDetail, _tmpCondition, _tmpData1, _tmpData2);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteSkinSummaryList(final List<String> list) {
        __db.assertNotSuspendingTransaction();
        // The SQL is built on each call because the number of placeholders depends on the list;
        // three ids give DELETE FROM note_skin where id in (?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM note_skin where id in (");
        final int _inputSize = list.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly instead of through a shared statement because its text changes with
        // the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in list order starting at index 1; a duplicate id is bound twice and
        // matches the same rows, which does no harm.
        for (String _item : list) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column maps directly to a String or an int.
        return Collections.emptyList();
    }
}
