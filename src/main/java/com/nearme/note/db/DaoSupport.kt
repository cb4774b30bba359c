/*
 * Base for hand-written DAOs over a Room database. Reads run through RoomDatabase.query, and each
 * cursor row is mapped by a lambda. LiveData comes from the invalidation tracker, and every write
 * runs inside runInTransaction. When the transaction ends, Room refreshes the tracker, so LiveData
 * made by live over a written table recomputes.
 */
package com.nearme.note.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.concurrent.Callable

/**
 * The common part of the hand-written Room DAOs: queries through [RoomDatabase.query], LiveData
 * through the invalidation tracker, and writes in a transaction, so observers see each change.
 */
abstract class DaoSupport(protected val db: RoomDatabase) {

    fun <T> query(sql: String, args: Array<out Any?> = emptyArray(), map: (Cursor) -> T): List<T> {
        // use closes the cursor even when map throws. The list is sized from the row count.
        db.query(SimpleSQLiteQuery(sql, args), null).use { c ->
            val list = ArrayList<T>(c.count)
            while (c.moveToNext()) {
                list.add(map(c))
            }
            return list
        }
    }

    fun <T> queryFirst(sql: String, args: Array<out Any?> = emptyArray(), map: (Cursor) -> T): T? =
        query(sql, args, map).firstOrNull()

    /**
     * The count is read from the first column of the first row, and an empty result gives 0.
     */
    fun count(sql: String, vararg args: Any?): Int = queryFirst(sql, args) { it.getInt(0) } ?: 0

    /**
     * The LiveData recomputes when any of the named tables changes, but only while it is active.
     * The false argument means compute does not run inside a transaction.
     */
    fun <T> live(tables: Array<String>, compute: () -> T): LiveData<T> =
        db.invalidationTracker.createLiveData(tables, false, Callable { compute() })

    fun <T> write(block: () -> T): T = db.runInTransaction(Callable { block() })

    /**
     * By default, a row with the same key replaces the old one instead of being rejected.
     */
    fun insert(table: String, values: ContentValues, conflict: Int = SQLiteDatabase.CONFLICT_REPLACE): Long =
        write { db.openHelper.writableDatabase.insert(table, conflict, values) }

    fun update(table: String, values: ContentValues, where: String, vararg args: Any?): Int =
        write { db.openHelper.writableDatabase.update(table, SQLiteDatabase.CONFLICT_REPLACE, values, where, args) }

    fun delete(table: String, where: String?, vararg args: Any?): Int =
        write { db.openHelper.writableDatabase.delete(table, where, args) }

    fun execute(sql: String, vararg args: Any?) {
        write { db.openHelper.writableDatabase.execSQL(sql, args) }
    }

}

/** "?,?,?" for [n] parameters of an IN list. */
fun placeholders(n: Int) = List(n) { "?" }.joinToString(",")

/**
 * A missing column or a NULL value gives null here. int below gives 0 in both cases instead.
 */
fun Cursor.str(column: String): String? = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getString(it) }
fun Cursor.long(column: String): Long? = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getLong(it) }
fun Cursor.int(column: String): Int = getColumnIndex(column).let { if (it < 0 || isNull(it)) 0 else getInt(it) }
