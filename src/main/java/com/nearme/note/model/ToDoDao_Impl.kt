package com.nearme.note.model

import android.content.ContentValues
import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.nearme.note.db.DaoSupport
import com.nearme.note.db.extra.ToDoExtra
import com.nearme.note.db.int
import com.nearme.note.db.long
import com.nearme.note.db.str
import java.util.Date
import java.util.UUID

class ToDoDao_Impl(db: RoomDatabase) : DaoSupport(db), ToDoDao {

    override fun insert(toDo: ToDo): Long = insert(TABLE, toValues(toDo))

    /**
     * Each to-do goes through the single insert, all inside one write block.
     */
    override fun insertAll(toDos: List<ToDo>) = write { toDos.forEach { insert(it) } }

    /**
     * Rewrites the whole row whose local_id matches, timestamp included, as the object holds it.
     */
    override fun update(toDo: ToDo): Int = update(TABLE, toValues(toDo), "local_id = ?", toDo.localId.toString())

    override fun updateAll(toDos: List<ToDo>): Int = write { toDos.sumOf { update(it) } }

    override fun getAllData(): List<ToDo> = query("SELECT * FROM todo", map = ::fromCursor)

    /**
     * Unlike getAllData, this leaves out rows marked is_delete.
     */
    override fun getAllLiveData(): LiveData<List<ToDo>> =
        live(arrayOf(TABLE)) { query("SELECT * FROM todo WHERE is_delete = 0", map = ::fromCursor) }

    override fun getByLocalId(localId: UUID?): ToDo? =
        queryFirst("SELECT * FROM todo WHERE local_id = ?", arrayOf(localId?.toString()), ::fromCursor)

    override fun getLiveDataByLocalId(localId: UUID?): LiveData<ToDo?> = live(arrayOf(TABLE)) { getByLocalId(localId) }

    override fun getByGlobalId(globalId: UUID?): ToDo? =
        queryFirst("SELECT * FROM todo WHERE global_id = ?", arrayOf(globalId?.toString()), ::fromCursor)

    /**
     * The ring time is next_alarm_time when it is set, else alarm_time. Example with time 1000: a
     * row with next 3000 and alarm 500 is kept and sorts by 3000, while a row with next null and
     * alarm 800 is dropped. Finished to-dos are left out.
     */
    override fun getAllByAlarmTime(time: Long): List<ToDo> = query(
        "SELECT * FROM todo WHERE is_delete = 0 AND finish_time IS NULL AND" +
            " COALESCE(next_alarm_time, alarm_time) > ? ORDER BY COALESCE(next_alarm_time, alarm_time)",
        arrayOf(time), ::fromCursor
    )

    /**
     * UNCHANGE binds as ordinal 2, so rows with status 0 or 1, or marked deleted, are dirty.
     */
    override fun getDirtyData(): List<ToDo> =
        query("SELECT * FROM todo WHERE status != ? OR is_delete = 1", arrayOf(ToDo.StatusEnum.UNCHANGE.ordinal), ::fromCursor)

    override fun deleteByLocalId(localId: UUID): Int = delete(TABLE, "local_id = ?", localId.toString())

    override fun deleteByGlobalId(globalId: UUID): Int = delete(TABLE, "global_id = ?", globalId.toString())

    /**
     * Passes no where clause, so every to-do row is targeted.
     */
    override fun deleteAll(): Int = delete(TABLE, null)

    companion object {
        const val TABLE = "todo"

        fun toValues(t: ToDo) = ContentValues().apply {
            put("local_id", t.localId.toString())
            put("global_id", t.globalId?.toString())
            put("content", t.content)
            put("alarm_time", t.alarmTime?.time)
            put("create_time", t.createTime?.time)
            put("update_time", t.updateTime?.time)
            put("finish_time", t.finishTime?.time)
            put("status", t.status.ordinal)
            put("is_delete", if (t.isDelete) 1 else 0)
            put("timestamp", t.timestamp?.time)
            put("next_alarm_time", t.nextAlarmTime?.time)
            put("extra", t.extra?.toString())
            put("sort_time", t.sortTime)
            put("color_index", t.colorIndex)
            put("sys_version", t.sysVersion)
            put("is_reminded", if (t.isReminded) 1 else 0)
            put("from_package", t.fromPackage)
        }

        // A null local_id makes UUID.fromString throw, and a status outside 0 to 2 makes the
        // values() lookup throw. Null dates stay null, and a null sort_time becomes 0.
        fun fromCursor(c: Cursor) = ToDo().apply {
            localId = UUID.fromString(c.str("local_id"))
            globalId = c.str("global_id")?.let { UUID.fromString(it) }
            content = c.str("content") ?: ""
            alarmTime = c.long("alarm_time")?.let { Date(it) }
            createTime = c.long("create_time")?.let { Date(it) }
            updateTime = c.long("update_time")?.let { Date(it) }
            finishTime = c.long("finish_time")?.let { Date(it) }
            status = ToDo.StatusEnum.values()[c.int("status")]
            setDelete(c.int("is_delete") != 0)
            timestamp = c.long("timestamp")?.let { Date(it) }
            nextAlarmTime = c.long("next_alarm_time")?.let { Date(it) }
            extra = c.str("extra")?.let { ToDoExtra.create(it) }
            sortTime = c.long("sort_time") ?: 0L
            colorIndex = c.int("color_index")
            sysVersion = c.long("sys_version")
            isReminded = c.int("is_reminded") != 0
            fromPackage = c.str("from_package")
        }
    }
}
