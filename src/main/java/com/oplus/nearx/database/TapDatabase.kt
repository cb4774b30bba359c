/*
 * Provides a database object that checks the calling thread, runs each read or write through
 * DbOperator on the helper's readable or writable database, and logs failures instead of throwing
 * them. The entity parser is filled from the configured entity classes first, because the
 * open-helper callback asks it for table-creation and upgrade statements when the database is
 * first opened. Background work goes through one shared thread pool, and transactions hand the
 * callback a second ITapDatabase that is bound to the single database already inside the
 * transaction.
 */
package com.oplus.nearx.database

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import ci.EntityParser
import ci.SqlParserImpl
import fe.TapLogger
import fi.QueryParam
import i3.DatabaseOpenHelper
import i3.SqliteDatabase
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

open class TapDatabase(context: Context, private var dbConfig: DbConfig) : ITapDatabase {

    val mDbHelper: DatabaseOpenHelper
    /**
     * The parser is initialised here, before the init block runs, so both initEntities and the
     * OpenHelperCallback can use it.
     */
    private val mParser: EntityParser = SqlParserImpl()

    init {
        mParser.initEntities(dbConfig.entityClasses)
        // Swapping an Activity for its application context keeps the helper from holding on to a
        // screen-scoped context.
        val appContext = if (context is Activity) context.applicationContext else context
        val configuration: DatabaseOpenHelper.DatabaseConfiguration = DatabaseOpenHelper.DatabaseConfiguration.create(appContext).name(dbConfig.dbName).callback(OpenHelperCallback(dbConfig.dbVersion)).build()
        val factory = FrameworkSQLiteOpenHelperFactory()
        mDbHelper = factory.create(configuration)
    }

    /**
     * Throws only when the config enables the check and the current thread's looper is the main
     * looper. Every caller runs this before its try block, so the exception reaches the caller
     * instead of being logged.
     */
    private fun checkMainThread() {
        if (dbConfig.mainThreadCheck &&
            Looper.getMainLooper() == Looper.myLooper()) {
            throw RuntimeException("should not run sqlite on main thread")
        }
    }

    override fun delete(whereClause: String?, classType: Class<*>): Int {
        this.checkMainThread()
        try {
            return DbOperator.delete(mParser, classType, this.mDbHelper.getWritableDatabase(), whereClause)
        } catch (e: java.lang.Exception) {
            TapLogger.error(throwable = e)
        }
        // Zero is returned after a logged failure.
        return 0
    }

    /**
     * Returns null when insertion fails, so a null result cannot be told apart from a null
     * returned by DbOperator itself.
     */
    override fun insertList(entityList: List<Any>, insertType: ITapDatabase.InsertType ): Array<Long>? {
        this.checkMainThread()
        try {
            return DbOperator.insertList(this.mParser, this.mDbHelper.getWritableDatabase(), entityList, insertType)
        } catch (e: java.lang.Exception) {
            TapLogger.error(throwable = e)
        }
        return null
    }

    /**
     * Reads use the readable database, and writes use the writable one.
     */
    override fun queryValues(queryParam: QueryParam, classType: Class<*>): List<ContentValues>? {
        this.checkMainThread()
        try {
            return DbOperator.queryValues(this.mParser, classType, this.mDbHelper.getReadableDatabase(), queryParam)
        } catch (e: java.lang.Exception) {
            TapLogger.error(throwable = e)
        }
        return null
    }

    override fun <T> query(queryParam: QueryParam, classType: Class<T>): List<T>? {
        this.checkMainThread()
        try {
            return DbOperator.query(this.mParser, classType, this.mDbHelper.getReadableDatabase(), queryParam)
        } catch (e: java.lang.Exception) {
            TapLogger.error(throwable = e)
        }
        return null
    }

    override fun update(values: ContentValues, whereClause: String?, classType: Class<*>): Int {
        checkMainThread()
        try {
            return DbOperator.update(this.mParser, this.mDbHelper.getWritableDatabase(), values, classType, whereClause)
        } catch (e: java.lang.Exception) {
            TapLogger.error(throwable = e)
        }
        // Zero is returned after a logged failure.
        return 0
    }

    /**
     * Any failure is logged and not thrown, so the caller cannot tell whether the statement ran.
     */
    override fun execSql(sql: String) {
        this.checkMainThread()
        try {
            this.mDbHelper.getWritableDatabase().execSQL(sql)
        } catch (e: java.lang.Exception) {
            TapLogger.error(throwable = e)
        }
    }

    override fun <T> rawQueryAs(sql: String, classType: Class<T>): List<T>? {
        checkMainThread()
        try {
            return DbOperator.rawQueryAs(this.mParser, classType, this.mDbHelper.getReadableDatabase(), sql)
        } catch (e: java.lang.Exception) {
            TapLogger.error(throwable = e)
        }
        return null
    }

    override fun rawQuery(sql: String): List<ContentValues>? {
        checkMainThread()
        try {
            return DbOperator.rawQuery(this.mDbHelper.getReadableDatabase(), sql)
        } catch (e: java.lang.Exception) {
            TapLogger.error(throwable = e)
        }
        return null
    }

    /**
     * The task runs on the shared pool and gets this instance, so its calls still pass the
     * main-thread check. Exceptions thrown by the task are logged on the pool thread.
     */
    override fun submitTask(queueExecutor: QueueExecutor2) {
        sExecutor.submit(object : Runnable {
            override fun run() {
                try {
                    queueExecutor.execute(this@TapDatabase)
                } catch (e: Exception) {
                    TapLogger.error(throwable = e)
                }
            }

        })
    }

    /**
     * This method does not call checkMainThread. Exceptions thrown by the callback, including
     * those from the transaction-bound methods, are caught here and logged, and
     * setTransactionSuccessful is then skipped.
     */
    override fun runInTransaction(callback: TransactionCallback2) {
        val db: SqliteDatabase? = mDbHelper.getWritableDatabase()
        try {
            db!!.beginTransaction()
            val transactionTapDatabase = TransactionTapDatabase(db, mParser)
            // The transaction is committed only when the callback reports success.
            if (callback.onTransaction(transactionTapDatabase)) {
                db.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            TapLogger.error(throwable = e)
        } finally {
            // The null check covers the case where getWritableDatabase returned null, when the
            // db!! above has already thrown and no transaction was begun.
            if (db != null) {
                endTransactionSafely(db)
            }
        }
    }

    override fun close() {
        mDbHelper.close()
    }

    /**
     * The version given here is the target schema version that the helper compares with the stored
     * one.
     */
    internal inner class OpenHelperCallback(version: Int) : DatabaseOpenHelper.Callback(version) {
        override fun onCreate(db: SqliteDatabase) {
            // If the parser has no creation statements, the new database is left without tables.
            val sql = mParser.createTableSqls() ?: return
            for (item in sql) {
                db.execSQL(item)
            }
        }

        override fun onUpgrade(db: SqliteDatabase, oldVersion: Int, newVersion: Int) {
            // When the versions are equal or the stored version is higher, nothing runs. For
            // example, 3 to 3 is skipped, while 2 to 4 asks the parser for upgradeSqls(2).
            if (oldVersion >= newVersion)
                return
            val sql = mParser.upgradeSqls(oldVersion)
            if (sql != null) {
                for (item in sql) {
                    db.execSQL(item)
                }
            }
        }

    }

    /**
     * Works on the already-open transaction database with no thread check and no catching, so
     * errors propagate out to runInTransaction. Methods that would start new work or close the
     * helper throw instead.
     */
    internal inner class TransactionTapDatabase(private val mDb: SqliteDatabase, private val mParser: EntityParser) : ITapDatabase {

        override fun delete(whereClause: String?, classType: Class<*>): Int {
            return DbOperator.delete(mParser, classType, mDb, whereClause)
        }

        override fun insertList(entityList: List<Any>, insertType: ITapDatabase.InsertType ): Array<Long>? {
            return DbOperator.insertList(mParser, mDb, entityList, insertType)
        }

        override fun queryValues(queryParam: QueryParam, classType: Class<*>): List<ContentValues>? {
            return DbOperator.queryValues(mParser, classType, mDb, queryParam)
        }

        override fun <T> query(queryParam: QueryParam, classType: Class<T>): List<T>? {
            return DbOperator.query(mParser, classType, mDb, queryParam)
        }

        override fun update(values: ContentValues, whereClause: String?, classType: Class<*>): Int {
            return DbOperator.update(mParser, mDb, values, classType, whereClause)
        }

        override fun execSql(sql: String) {
            mDb.execSQL(sql)
        }

        override fun <T> rawQueryAs(sql: String, classType: Class<T>): List<T>? {
            return DbOperator.rawQueryAs(mParser, classType, mDb, sql)
        }

        override fun rawQuery(sql: String): List<ContentValues>? {
            return DbOperator.rawQuery(mDb, sql)
        }

        /**
         * Calling this from inside a transaction throws, because a queued task would run outside
         * the transaction's database scope.
         */
        override fun submitTask(queueExecutor: QueueExecutor2) {
             throw UnsupportedOperationException("Do not call this method in transaction!")
        }

        override fun runInTransaction(callback: TransactionCallback2) {
             throw UnsupportedOperationException("Do not call this method in transaction!")
        }

        override fun close() {
            throw UnsupportedOperationException("Do not call this method in transaction!")
        }
    }

    companion object {

        /**
         * One pool is shared by every TapDatabase instance, and it is created on first use under a
         * lock.
         */
        val sExecutor: ExecutorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

            // With zero core threads and a SynchronousQueue, each task is handed straight to an
            // idle thread or a new one, with no upper bound. Threads left idle for 60 seconds end.
            ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60,
                TimeUnit.SECONDS,
                SynchronousQueue<Runnable>()
            )
        }
    }
}
