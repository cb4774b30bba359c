package com.nearme.note.common.feedbacklog

import com.nearme.note.model.ToDo

/** Writes an operation on a to-do to the feedback log, with its id and state but not its text. */
object ToDoLogger {
    /**
     * Logs ids and state only, so no to-do text reaches the log; a missing alarm prints "null".
     */
    @JvmStatic
    fun printLog(operation: FeedbackLog.Operation, toDo: ToDo) {
        FeedbackLog.d.userLog(
            "todo $operation localId=${toDo.localId} status=${toDo.status} done=${toDo.isComplete} " +
                "alarm=${toDo.alarmTime?.time}"
        )
    }

    /**
     * One line per to-do; an empty list writes nothing.
     */
    @JvmStatic
    fun printLog(operation: FeedbackLog.Operation, toDos: List<ToDo>) {
        toDos.forEach { printLog(operation, it) }
    }
}
