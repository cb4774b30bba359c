package com.nearme.note.activity.richedit.webview

import android.content.Context
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.todo.TodoItem
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment
import com.oplus.note.scenecard.todo.ui.main.TodoListFragment

/**
 * k=0: 转发给 WVNoteViewEditFragment
 * k=1: 处理 TodoCreateFragment 的创建结果
 */
@Suppress("UNCHECKED_CAST")
class TodoCreateCallbackFunction(
    private val k: Int,
    private val capturedTodo: Any,
    private val capturedExtra: Any,
    private val capturedPendingList: Any,
    private val capturedSetToolbar: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The cast happens before the branch, so both modes need a non-null String argument.
        val todoId = p1 as String
        return when (k) {
            0 -> WVNoteViewEditFragment.onListsResult(
                capturedTodo as WVNoteViewEditFragment,
                capturedExtra as List<*>,
                capturedPendingList as List<*>,
                capturedSetToolbar as List<*>,
                todoId
            )
            else -> {
                val item = capturedTodo as TodoItem
                val fragment = capturedExtra as TodoCreateFragment
                val callback = capturedPendingList as Function1<Context, *>
                val context = capturedSetToolbar as Context
                LoggerTags.appDefault.log(3, "TodoCreateFragment", "createTodo:$todoId")
                if (item.alarmTime == null) {
                    if (todoId == "insert_failed") {
                        TodoListFragment.creatingTodo = false
                        fragment.closeWithReason("createTodoInner failed")
                    } else {
                        fragment.onTodoCreated(item.content, null)
                        fragment.closeWithReason("createTodoInner without alarm")
                        fragment.showCreatedTodo(todoId, false)
                    }
                } else {
                    // With an alarm, the item takes the new id as localId and is stored as
                    // pendingTodoItem before the captured callback is invoked with the context.
                    fragment.onTodoCreated(item.content, item.alarmTime)
                    item.localId = todoId
                    fragment.pendingTodoItem = item
                    callback.invoke(context)
                }
                Unit
            }
        }
    }

}
