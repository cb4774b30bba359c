/*
 * Wraps single-argument callbacks in one Function1 type. Each instance pairs a captured target
 * with a selector, and invoke casts target and arg to the types that branch needs before
 * forwarding them. Selectors 0 to 8 call functions on other classes and return their results, and
 * 9 to 11 run inline and return Unit. Any other selector returns a substring of target for the
 * range in arg. If the runtime types do not match the selector, the cast throws.
 */
package com.nearme.note.activity.list

import android.widget.TextView
import androidx.collection.ArrayMap
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.mark.MarkListViewModel
import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.main.note.detail.NoteDetailFragment
import com.nearme.note.main.todo.TodoFragment
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.model.RichNoteDao_Impl
import com.nearme.note.paint.PaintFragment
import com.nearme.note.setting.privacypolicy.PrivacyPolicyBaseActivity
import com.oplus.note.data.ThirdLogMark
import com.oplus.note.logger.AppLog
import com.oplus.note.notebook.internal.NotebookFragment
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel

/**
 * Both fields are read-only, so one instance always takes the same branch with the same target.
 */
class ListCallbackDispatcher(private val target: Any?, private val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(arg: Any?): Any? {
    return when (selector) {
      0 -> NoteToppedViewHolder.bindTopped(target as List<*>, arg as RichNoteItem)
      1 -> WVNoteViewEditFragmentCoverPaint.onCoverIndexChanged(target as WVNoteViewEditFragmentCoverPaint, arg as Int)
      2 -> MarkListViewModel.applyMark(target as String, arg as ThirdLogMark)
      3 -> NoteDetailFragment.onPageChanged(target as NoteDetailFragment, arg as Int)
      4 -> TodoFragment.onTodoListChanged(target as TodoFragment, arg as List<*>)
      5 -> TodoListFragment.onCreatedChanged(target as TodoListFragment, arg as Boolean)
      6 -> RichNoteDao_Impl.queryRichNotes(target as RichNoteDao_Impl, arg as ArrayMap<*, *>)
      7 -> PaintFragment.onSaveResult(target as PaintFragment, arg as Boolean)
      8 -> PrivacyPolicyBaseActivity.onLinkClick(target as PrivacyPolicyBaseActivity, arg as TextView)
      9 -> {
        // The edit-mode flag is always passed as true; only the second argument follows arg.
        val visible = arg as Boolean
        (target as NotebookFragment).setEditMode(true, visible)
        Unit
      }
      10 -> {
        val fragment = target as com.oplus.note.scenecard.todo.ui.main.TodoListFragment
        val todos = arg as List<*>
        AppLog.logger.log(
          3,
          "TodoListFragment",
          "observe item change size ${todos.size} hasCreatedTodo " +
            "${com.oplus.note.scenecard.todo.ui.main.TodoListFragment.hasCreatedTodo}"
        )
        if (!com.oplus.note.scenecard.todo.ui.main.TodoListFragment.hasCreatedTodo) {
          fragment.updateTodoList(todos)
        } else if (todos.isEmpty()) {
          fragment.onTodoListEmpty()
        }
        Unit
      }
      11 -> {
        val panel = target as RichTextToolPanel
        val enable = arg as Boolean
        AppLog.logger.log(3, "RichTextToolPanel", "isWavyLineEnable observe:$enable")
        // The safe call skips the view when wavyLineView is null, but updateToolState still runs
        // with the same flag.
        panel.wavyLineView?.isEnabled = enable
        panel.updateToolState(4, enable)
        Unit
      }
      else -> (target as CharSequence).substring(arg as IntRange)
    }
  }
}
