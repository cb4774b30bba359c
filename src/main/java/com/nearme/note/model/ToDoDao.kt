package com.nearme.note.model

import androidx.lifecycle.LiveData
import java.util.UUID

/** Data access for the todo table. */
interface ToDoDao {
    fun insert(toDo: ToDo): Long
    fun insertAll(toDos: List<ToDo>)
    /**
     * Writes the row with the same local id. The result is the number of rows written, 0 when none
     * has that id.
     */
    fun update(toDo: ToDo): Int
    fun updateAll(toDos: List<ToDo>): Int
    fun getAllData(): List<ToDo>
    fun getAllLiveData(): LiveData<List<ToDo>>
    fun getByLocalId(localId: UUID?): ToDo?
    fun getLiveDataByLocalId(localId: UUID?): LiveData<ToDo?>
    fun getByGlobalId(globalId: UUID?): ToDo?
    /** To-dos that are not deleted and whose reminder rings after [time], soonest first. */
    fun getAllByAlarmTime(time: Long): List<ToDo>
    /** To-dos that changed since the last sync. */
    fun getDirtyData(): List<ToDo>
    fun deleteByLocalId(localId: UUID): Int
    fun deleteByGlobalId(globalId: UUID): Int
    fun deleteAll(): Int
}
