/*
 * Routes callbacks through one Function1 implementation. The constructor captures a target and a
 * selector, and invoke casts target and arg to the types the chosen branch needs. Branches 3, 10
 * and 12 return Unit, and the other numbered branches return whatever the called function returns.
 * Selectors outside 0 to 13 treat target as a Class and report whether arg is an instance of it. A
 * type mismatch fails at the cast with an exception.
 */
package com.nearme.note.activity.notebook

import android.app.Application
import android.content.Context
import androidx.lifecycle.MediatorLiveData
import com.nearme.note.activity.richedit.QuickNoteListFragment
import com.nearme.note.activity.richedit.ShareActivity
import com.nearme.note.activity.richedit.coverpaint.WVAdapterCoverPaint
import com.nearme.note.activity.richedit.mark.MarkListViewModel
import com.nearme.note.activity.richedit.search.SearchResult
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.repoproxy.TodoRepoProxy
import com.nearme.note.viewmodel.ToDoFragmentViewModel
import com.oplus.note.data.ThirdLogPicMark
import com.oplus.note.logger.AppLog
import com.oplus.note.repo.note.entity.Folder
import com.nearme.note.model.ToDo
import com.oplus.note.scenecard.todo.ui.main.TodoListFragment
import com.oplus.richtext.editor.RichEditor
import com.oplus.screenshot.editor.widget.MultiLayerDrawingLayout
import com.platform.usercenter.account.ams.AcIDAccountManager
import com.platform.usercenter.common.util.Submitter

/**
 * Both fields are read-only, so each instance always dispatches to the same branch.
 */
class NotebookCallbackDispatcher2(private val target: Any?, private val selector: Int) : Function1<Any?, Any?> {
  override fun invoke(arg: Any?): Any? {
    return when (selector) {
      0 -> NoteBookViewModel.onFolderChanged(target as Function0<*>, arg as Folder)
      1 -> QuickNoteListFragment.onPositionChanged(target as QuickNoteListFragment, arg as Int)
      2 -> ShareActivity.onShareEnd(target as ShareActivity, arg as Boolean)
      3 -> {
        val folder = arg as String
        // A null target is allowed here: the safe call skips the invocation and the branch still
        // returns Unit.
        val callback = target as Function1<Any?, Any?>?
        callback?.invoke(folder)
        Unit
      }
      4 -> WVAdapterCoverPaint.onCoverPathChanged(target as WVAdapterCoverPaint, arg as String)
      5 -> MarkListViewModel.onMarkChanged(target as List<*>, arg as ThirdLogPicMark)
      6 -> ThirdLogDetailFragment.onSearchChanged(target as ThirdLogDetailFragment, arg as SearchResult)
      7 -> NoteListFragment.onNotesChanged(target as NoteListFragment, arg as List<*>)
      8 -> {
        val todo = arg as ToDo
        // This branch yields whatever bindToDo returns, unlike the neighbouring branches that end
        // in Unit.
        TodoRepoProxy.bindToDo(target as MediatorLiveData<*>, todo)
      }
      9 -> ToDoFragmentViewModel.onPermissionChanged(target as Application, arg as Boolean)
      10 -> {
        val fragment = target as TodoListFragment
        val position = arg as Int
        // The panel reset is skipped when createButtonPanel is null; position is used only in the
        // log message.
        fragment.binding.createButtonPanel?.resetPanel()
        AppLog.logger.log(3, "TodoListFragment", "delete $position,needShow=${fragment.needShow}")
        Unit
      }
      11 -> {
        val height = arg as Int
        RichEditor.onBottomSpaceChanged(target as RichEditor, height)
      }
      12 -> {
        val type = arg as Int
        MultiLayerDrawingLayout.onTypeChanged(target as MultiLayerDrawingLayout, type)
        Unit
      }
      13 -> {
        val ctx = target as Context
        val env = arg as Submitter
        AcIDAccountManager.a(ctx, env)
      }
      else -> {
        val klass = target as Class<*>
        // Class.isInstance returns false for a null arg, so a null arg gives false rather than an
        // exception.
        klass.isInstance(arg)
      }
    }
  }
}
