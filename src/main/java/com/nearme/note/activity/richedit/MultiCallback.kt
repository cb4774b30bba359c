/*
 * Adapts a one-argument callback to one of eight actions picked by kind. Kinds 0 to 6 pass the
 * captured target and the argument, cast to the types each handler expects, to a static handler
 * and return its result. Any other kind detaches a view from an activity. A wrong argument type
 * fails with ClassCastException.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.nearme.note.activity.richedit.mark.MarkListViewModel
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.newpaint.NewPaintPresenter
import com.nearme.note.newpaint.`NewPaintPresenter$scrollListener$1`
import com.nearme.note.repoproxy.TodoRepoProxy
import com.nearme.note.viewmodel.ToDoFragmentViewModel
import com.oplus.note.data.ThirdLogMark
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import java.util.Date

/** Single-argument callback whose work is chosen by [kind]. */
class MultiCallback(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> return QuickNoteListFragment.onItemClicked(target as QuickNoteListFragment, p as Pair<com.nearme.note.richedit.quicknote.BaseQuickItemViewHolder?, String?>?)
            1 -> return MarkListViewModel.collectMark(target as MutableList<ThirdLogMark>, p as ThirdLogMark)
            2 -> return WVNoteViewEditFragment.onAttachmentsChanged(target as WVNoteViewEditFragment, p as List<Attachment?>?)
            3 -> return NoteListFragment.onSelectionModeChanged(target as NoteListFragment, p as Boolean?)
            4 -> return `NewPaintPresenter$scrollListener$1`.onScrollOffsetChanged(target as NewPaintPresenter, p as Float?)
            5 -> return TodoRepoProxy.onDateChanged(target as TodoRepoProxy, p as Date?)
            6 -> return ToDoFragmentViewModel.onTodoCountChanged(target as Application, p as Int?)
            else -> {
                val view = target as View
                val activity = p as Activity
                val decorView = activity.window.decorView
                (decorView as? ViewGroup)?.removeView(view)
                LoggerTags.appDefault.log(
                    3,
                    "RichTextToolPanel",
                    "onDetachedFromWindow removed anchorHelperView from activity root view",
                )
                // This branch has no handler result, so it returns Unit.
                return Unit
            }
        }
    }
}
