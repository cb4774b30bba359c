package com.nearme.note.main.todo

import com.nearme.note.model.ToDo

class ShowTodoEditCoroutine(
    private val fragment: TodoFragment,
    private val todo: ToDo
) {

    fun run() {
        fragment.todoListViewModel.setToDoForEditing(todo)
        fragment.showTodoModalDialog()
        fragment.removeToDoCardExtra()
    }
}
