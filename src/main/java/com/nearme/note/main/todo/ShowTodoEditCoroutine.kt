package com.nearme.note.main.todo

import com.oplus.note.repo.todo.entity.ToDo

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
