/*
 * Routes a View click to one of eight actions picked by the constructor's integer code, with the
 * stored target cast to the type that code needs. Most branches pass the target and view to a
 * static handler. The pay-result refresh, the doodle toolbar button and the top-menu branch do
 * their work inline, and code 4 uses the private gallery launcher below. Any code from 7 upward
 * reaches the final branch, which treats the target as a TopMenuBar.
 */
package com.garberex.appcompat.statement

import android.util.Log
import android.view.View
import com.heytap.cloudkit.libcommon.log.CloudLog
import com.heytap.cloudkit.libcommon.utils.ThreadUtil
import com.heytap.cloudkit.libpay.upgrade.bean.PayResultState
import com.heytap.cloudkit.libpay.upgrade.ui.PayResultPanelFragment
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.oplus.note.card.note.NoteSelectPanelFragment
import com.oplus.note.imagepreview.activity.ImagePreviewActivity
import com.oplus.pay.opensdk.download.ui.UpgradeDialog
import com.oplus.richtext.editor.utils.PaintStatistics
import com.oplus.richtext.editor.view.toolbar.view.TraditionToolbarView
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.menu.topmenu.TopMenuBar
import com.oplus.statistics.OplusTrack

// Shared click listener; [clickType] selects how the click is handled for [target].
class ImagePreviewClickRouter(
    @JvmField val target: Any,
    @JvmField val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> COUIUserStatementDialog.onSecondaryClick(target as COUIUserStatementDialog, v)
            1 -> { // PayResultPanelFragment refresh
                val fragment = target as PayResultPanelFragment
                val viewModel = fragment.viewModel
                val orderId = fragment.orderId
                CloudLog.d("CloudPayResultViewModel", "refresh orderId=$orderId")
                // The state becomes Refreshing on the calling thread before the background task is
                // queued, so observers see the refresh before any result can arrive.
                viewModel.resultState.setValue(PayResultState.Refreshing())
                // The view model and the order id read at click time are captured and handed to
                // ThreadUtil.execute, which does the work off this call.
                ThreadUtil.execute(androidx.room.g(viewModel, orderId, 2))
            }
            2 -> WVNoteViewEditFragmentCoverPaint.onCoverActionClick(target as WVNoteViewEditFragmentCoverPaint, v)
            3 -> NoteSelectPanelFragment.onSelectPanelClick(target as NoteSelectPanelFragment)
            4 -> jumpToGallery(target as ImagePreviewActivity)
            5 -> UpgradeDialog.onUpgradeClick(target as UpgradeDialog, v)
            6 -> {
                val toolbarView = target as TraditionToolbarView
                Log.i("TraditionToolbarView", "setDefaultClick TYPE_DOODLE")
                val context = toolbarView.context
                OplusTrack.onCommon(context, "2001033", "event_click_paint_button_number", null)
                val toolbarCallback = toolbarView.toolbarCallback
                // A null callback counts as not editing, so the report uses 0 only when a callback
                // exists and says editing is active, and 1 otherwise.
                if (toolbarCallback != null && toolbarCallback.isEditing()) {
                    PaintStatistics.report(0, toolbarView.context)
                } else {
                    PaintStatistics.report(1, toolbarView.context)
                }
                val toolbarUiMode = toolbarView.toolbarUiMode
                Log.i("TraditionToolbarView", "setDefaultClick modeType: ${toolbarUiMode?.mode}")
                // The paint click always receives false; with no listener set, the branch only
                // logs and reports statistics.
                toolbarView.onOptionClickListener?.onPaintClick(false)
            }
            else -> {
                val menuBar = target as TopMenuBar
                // Codes 7 and above forward the value 2 to the menu bar's callback and do nothing
                // when it is unset.
                menuBar.onMenuClick?.invoke(2)
            }
        }
    }

    // Opens the first gallery app that is installed and not disabled.
    private fun jumpToGallery(activity: ImagePreviewActivity) {
        // Order matters: the first package that is both installed and not disabled is chosen, and
        // the loop stops there.
        val packages = arrayOf("com.coloros.gallery3d", "com.ixlalor.gallery")
        var pkg: String? = null
        for (p in packages) {
            if (androidx.core.content.res.c.isPackageInstalled(activity, p) && !androidx.core.content.res.c.isPackageDisabled(activity, p)) {
                pkg = p
                break
            }
        }
        // If neither package qualifies, nothing is launched and nothing is logged.
        pkg?.let { pName ->
            val intent = activity.packageManager.getLaunchIntentForPackage(pName)
            // Any exception thrown while starting the activity is caught and logged instead of
            // propagating out of the click.
            runCatching {
                activity.startActivity(intent)
            }.onFailure {
                DebugLogger.d("ExternalHelper", "jumpToGallery err:$it", null)
            }
        }
    }
}
