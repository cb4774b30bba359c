/*
 * Acts as a one-argument function whose behavior is picked by kind: each branch casts the captured
 * target and the argument to the types that branch expects and forwards them. Kinds 0 to 5
 * delegate to result handlers on fragments, a helper, a view model and SyncManager; 6 and 7 handle
 * a deleted or completed to-do themselves; any other kind passes the argument and the target, used
 * as a function, to SequencesKt___SequencesKt.n.
 */
package com.nearme.note.main.todo

import android.app.Application
import androidx.core.view.g
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.paint.PaintToolBarHelper
import com.nearme.note.viewmodel.ToDoFragmentViewModel
import com.oplus.cloud.sync.SyncManager
import com.oplus.note.logger.LoggerTags
import com.oplus.note.scenecard.todo.ui.fragment.TodoDetailFragment
import com.oplus.statistics.OplusTrack
import kotlin.sequences.SequencesKt___SequencesKt

/**
 * Single-argument function applied to the captured [target]; [kind] selects the action.
 */
class TodoFunction1Adapter(
    val target: Any?,
    val kind: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> return TodoFragment.onListResult(target as TodoFragment, o as List<*>)
            1 -> return TodoListFragment.onCountResult(target as TodoListFragment, o as Int)
            2 -> return NewPaintFragment.applyPaintAction(target as NewPaintFragment, o as (Any?) -> Unit)
            3 -> return PaintToolBarHelper.onTextResult(target as PaintToolBarHelper, o as String)
            4 -> return ToDoFragmentViewModel.onBooleanResult(target as Application, o as Boolean)
            5 -> return SyncManager.onResultCode(target as SyncManager, o as Int)
            6 -> {
                val fragment = target as TodoDetailFragment
                val intValue = o as Int
                // Only a positive value triggers tracking and onTodoDeleted; 0 or less returns
                // Unit with no effect, so 1 fires both while 0 fires neither.
                if (intValue > 0) {
                    val context = fragment.context
                    if (context != null) {
                        OplusTrack.onCommon(context, "2001035", "event_delete_in_detail", null)
                    }
                    fragment.onTodoDeleted()
                }
                return Unit
            }
            7 -> {
                val fragment = target as com.oplus.note.scenecard.todo.ui.main.TodoListFragment
                val intValue = o as Int
                LoggerTags.appDefault.log(3, "TodoListFragment", "done " + intValue + ",needShow=" + fragment.needShow)
                // The runnable is queued on the list view's message queue rather than run inline,
                // so it executes after this callback returns.
                fragment.getTodoListView().post(g(fragment, 10))
                val context = fragment.context
                if (context != null) {
                    OplusTrack.onCommon(context, "2001035", "event_slide_complete_todo", null)
                }
                return Unit
            }
            else -> return SequencesKt___SequencesKt.n(o, target as (Any?) -> Any?)
        }
    }
}
