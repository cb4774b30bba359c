package com.nearme.note.main.todo

class DismissTodoModalCoroutine(
    private val fragment: TodoFragment
) {
    fun run() {
        // Does nothing when no dialog is showing.
        fragment.todoModalDialog?.dismiss()
    }
}
