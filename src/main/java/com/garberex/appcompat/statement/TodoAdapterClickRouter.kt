package com.garberex.appcompat.statement

import android.view.View
import com.nearme.note.activity.list.TodoAdapter
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper
import com.nearme.note.speech.SpeechRecorderFragment
import com.oplus.note.ai_extract.cutout.CutoutActivity
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.toolbar.view.SlideToolbarView
import shared.outline.log.BooleanLogOutline

// Shared click listener; [clickType] selects how the click is handled for [target].
class TodoAdapterClickRouter(
    @JvmField val target: Any,
    @JvmField val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> COUIIndividualStatementDialog.onSecondaryClick(target as COUIIndividualStatementDialog, v)
            1 -> {
                val holder = target as TodoAdapter.TodoChildGroupHolder
                LoggerTags.appDefault.log(3, TodoAdapter.getLogTag(), "TodoChildGroupHolder undoLayout onClick")
                // An item already undone is not undone again, but the group listener below is
                // still notified.
                if (!holder.isUndone) {
                    TodoAdapter.TodoChildGroupHolder.undoItem(holder.undoTarget, holder.undoData)
                }
                val adapter = holder.adapter
                // The listener is fetched twice and notified only if non-null; onGroupItemClick
                // always receives true here.
                if (TodoAdapter.getGroupItemClickListener(adapter) != null) {
                    TodoAdapter.getGroupItemClickListener(adapter).onGroupItemClick(true)
                }
            }
            2 -> NoteViewEditAigcTextHelper.onAigcViewClick(target as NoteViewEditAigcTextHelper, v)
            3 -> SpeechRecorderFragment.onRecorderViewClick(target as SpeechRecorderFragment, v)
            4 -> {
                val activity = target as CutoutActivity
                // The value 8 is View.GONE. The loading view is hidden and its animation
                // cancelled, then matting is stopped and the cutout exited in that order.
                activity.loadingView?.setVisibility(8)
                activity.loadingAnimationView?.cancelAnimation()
                // Reading the lazy value initialises it if it was not created yet, only so that it
                // can be stopped.
                activity.mattingLazy.value.stop()
                activity.exitCutout()
            }
            else -> {
                val clickedView = v!!
                val view = target as SlideToolbarView
                val toolbarUiMode = view.toolbarUiMode
                var isViewMode = false
                // Only mode 1 counts as view mode; a null UI mode or any other mode leaves the
                // flag false.
                if (toolbarUiMode != null && toolbarUiMode.mode == 1) {
                    isViewMode = true
                }
                BooleanLogOutline.log(
                    "Handle camera click with isViewMode: ", isViewMode, LoggerTags.appDefault, 3,
                    "SlideToolbarView"
                )
                // With no listener set, the click is only logged.
                view.onOptionClickListener?.onPictureClick(clickedView, isViewMode)
            }
        }
    }
}
