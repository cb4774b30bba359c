/*
 * Dispatches a View click to one of ten behaviours chosen by an integer code given at
 * construction, casting the target to the type that code expects. Code 5 passes a global
 * multi-click check, then reopens the notebook edit dialog in a reset state. The final branch
 * wraps an arbitrary (View) -> Unit callback with a per-view debounce that stores the last
 * accepted time as a tag on the view itself. Codes 9 and up all reach that debounce branch.
 */
package com.garberex.appcompat.statement

import android.view.View
import com.heytap.cloudkit.libpay.upgrade.ui.OrderPayFragment
import com.nearme.note.appwidget.todowidget.TodoSettingActivity
import com.nearme.note.paint.CropActivity
import com.nearme.note.speech.SpeechRecorderFragment
import com.nearme.note.util.MultiClickFilter
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.note.notebook.internal.NotebookFragment
import com.oplus.note.scenecard.todo.ui.main.TodoListFragment
import com.oplus.pay.opensdk.download.ui.DownloadStatusDialog
import com.oplus.richtext.editor.view.toolbar.view.SlideToolbarView
import com.oplus.statistics.OplusTrack
import com.oplus.support.dmp.aiask.R

// Shared click listener; [clickType] selects how the click is handled for [target].
class NotebookClickRouter(
    @JvmField val target: Any,
    @JvmField val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> COUIIndividualStatementDialog.onPrimaryClick(target as COUIIndividualStatementDialog, v)
            1 -> (target as OrderPayFragment).dismiss()
            2 -> TodoSettingActivity.onSettingClick(target as TodoSettingActivity, v)
            3 -> CropActivity.onRedoClick(target as CropActivity, v)
            4 -> SpeechRecorderFragment.onRecordClick(target as SpeechRecorderFragment, v)
            5 -> {
                val fragment = target as NotebookFragment
                // A repeat click rejected by MultiClickFilter skips both the tracking event and
                // the dialog.
                if (MultiClickFilter.isEffectiveClick()) {
                    val context = fragment.context
                    if (context != null) {
                        OplusTrack.onCommon(context, "2001001", "event_new_notebook", null)
                    }
                    val editDialog = fragment.notebookEditDialog
                    if (editDialog != null) {
                        // Any showing dialog is dismissed, and the edit dialog is cleared to no
                        // current notebook and mode 0 before it is shown again, so nothing left
                        // over from an earlier edit carries into this one.
                        editDialog.dialog?.dismiss()
                        editDialog.currentNotebook = null
                        editDialog.editMode = 0
                        editDialog.show()
                    }
                }
            }
            6 -> (target as TodoListFragment).createTodo(null)
            7 -> DownloadStatusDialog.onStatusButtonClick(target as DownloadStatusDialog, v)
            8 -> (target as SlideToolbarView).handleOptionClick()
            else -> {
                // Ignores clicks that come within 500 ms of the last accepted one.
                @Suppress("UNCHECKED_CAST")
                val onClick = target as (View) -> Unit
                val currentTimeMillis = System.currentTimeMillis()
                // The tag is kept on the clicked view, so each view has its own debounce time; v
                // must be non-null here.
                val tag = v!!.getTag(R.id.ai_ask_click_time)
                val lastClickTime = tag as? Long
                // With no tag yet, the last time counts as 0, so the interval equals the current
                // time and the first click passes.
                val interval = currentTimeMillis - (lastClickTime ?: 0L)
                Logger.d("Constants", "time->$interval setOnSafeClickListener $v")
                // For example, last 9,700 and now 10,000 gives 300 and the click is dropped, while
                // last 9,400 gives 600 and it runs. Because abs is used, a clock moved back by
                // more than 500 ms also passes.
                if (Math.abs(interval) > 500L) {
                    // The time is stored before the callback runs, so a click raised from inside
                    // the callback is filtered.
                    v.setTag(R.id.ai_ask_click_time, currentTimeMillis)
                    onClick(v)
                }
            }
        }
    }
}
