package com.nearme.note.repoproxy

import androidx.lifecycle.LiveData
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.oplus.note.repo.todo.TodoRepo

/** The app's [TodoRepo]: hands on to [ToDoRepository]. */
class TodoRepoProxy : TodoRepo {
    override fun getUndoneTodoCount(): LiveData<Int> = ToDoRepository.getInstance().undoneTodoCount

    override fun insert(toDo: ToDo, callback: ((Long) -> Unit)?) {
        // Wrapping the callback lets a null callback through; when one is given, it gets the Long
        // that the repository passes back.
        ToDoRepository.getInstance().insert(toDo) { callback?.invoke(it) }
    }

    override fun getByLocalId(localId: String): ToDo? = ToDoRepository.getInstance().getByLocalIdSync(localId)
}
