package com.nearme.note.main.todo

import com.nearme.note.model.ToDo

class SyncTodoChangeCoroutine(
    private val fragment: TodoFragment,
    private val todo: ToDo
) {

    suspend fun run() {
        val currentTodo = fragment.todoViewModel.getByLocalId(todo.localId.toString())
        // A change in any other field leaves the dialog open. The dismiss is switched to the main
        // dispatcher because it touches the dialog.
        if (currentTodo == null ||
            currentTodo.isDelete != todo.isDelete ||
            currentTodo.finishTime != todo.finishTime
        ) {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                DismissTodoModalCoroutine(fragment).run()
            }
        }
    }
}
