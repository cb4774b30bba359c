/*
 * Routes a View click to a handler selected by the integer code passed at construction, after
 * casting the target to the type that code expects. Only code 4 does its work inline: it runs the
 * menu bar's editor action, then notifies the menu callback. Codes 6 and above go to the pen
 * thickness board.
 */
package com.garberex.appcompat.statement

import android.view.View
import com.heytap.cloudkit.libpay.upgrade.ui.PayResultPanelFragment
import com.nearme.note.view.TodoModalDialog
import com.oplus.pay.opensdk.download.ui.DownloadTipsDialog
import com.oplus.screenshot.editor.menu.action.MenuAction
import com.oplus.screenshot.editor.menu.topmenu.TopMenuBar
import com.valberen.vfxsdk.doodleengine.toolkit.animation.ToolkitZoneControl
import com.valberen.vfxsdk.doodleengine.toolkit.internal.PenThicknessBoard

// Shared click listener; [clickType] selects how the click is handled for [target].
class ScreenshotClickRouter(
    @JvmField val target: Any,
    @JvmField val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> COUIUserStatementDialog.onPrimaryClick(target as COUIUserStatementDialog, v)
            1 -> (target as PayResultPanelFragment).dismiss()
            2 -> TodoModalDialog.onDialogViewClick(target as TodoModalDialog, v)
            3 -> DownloadTipsDialog.onTipsButtonClick(target as DownloadTipsDialog, v)
            4 -> {
                val menuBar = target as TopMenuBar
                // The action runs only when editor data is present and uses the root view's
                // context. The callback with 256 is sent in either case, and is skipped only when
                // it is unset.
                menuBar.editorData?.let { item ->
                    MenuAction(item).perform(menuBar.rootView.context, true)
                }
                menuBar.onMenuClick?.invoke(256)
            }
            5 -> ToolkitZoneControl.onZoneClick(target as ToolkitZoneControl, v)
            else -> PenThicknessBoard.onThicknessClick(target as PenThicknessBoard, v)
        }
    }
}
