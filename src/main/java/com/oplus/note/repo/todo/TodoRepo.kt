package com.oplus.note.repo.todo

import androidx.lifecycle.LiveData
import com.nearme.note.model.ToDo

/** The to-dos, as other modules (cards, the AI helpers) reach them. */
interface TodoRepo {
    /**
     * LiveData, so observers see the count change without asking again.
     */
    fun getUndoneTodoCount(): LiveData<Int>
    fun insert(toDo: ToDo, callback: ((Long) -> Unit)?)
    fun getByLocalId(localId: String): ToDo?
}
