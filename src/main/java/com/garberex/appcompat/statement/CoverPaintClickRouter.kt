/*
 * Routes one View click to a handler chosen by an integer code fixed at construction, so a single
 * listener class serves several unrelated screens. Each branch casts the stored target to the type
 * that code expects, then either calls a static handler with the target and the clicked view or
 * calls a member directly. A code that does not match the target's type throws ClassCastException
 * on the first click. Codes above 7 all reach the final branch.
 */
package com.garberex.appcompat.statement

import android.view.View
import com.heytap.cloudkit.libpay.upgrade.ui.UpgradePanelFragment
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.appwidget.todowidget.TodoOfflineInfoActivity
import com.nearme.note.paint.CropActivity
import com.nearme.note.setting.SettingInformationFragment
import com.oplus.richtext.editor.view.toolbar.view.SlideToolbarView
import com.valberen.vfxsdk.doodleengine.toolkit.wrapper.DeLassoToolbarWrapper

// Shared click listener; [clickType] selects how the click is handled for [target].
class CoverPaintClickRouter(
    @JvmField val target: Any,
    @JvmField val clickType: Int
) : View.OnClickListener {

    /**
     * Most branches pass the view through even when it is null, but code 7 asserts it non-null and
     * throws NullPointerException without one.
     */
    override fun onClick(v: View?) {
        when (clickType) {
            0 -> COUICheckBoxItemView.onCheckBoxItemClick(target as COUICheckBoxItemView, v)
            // Code 1 ignores the clicked view and only dismisses the fragment.
            1 -> (target as UpgradePanelFragment).dismiss()
            2 -> WVNoteViewEditFragmentCoverPaint.onCoverViewClick(target as WVNoteViewEditFragmentCoverPaint, v)
            3 -> WVNoteViewEditFragment.onEditViewClick(target as WVNoteViewEditFragment, v)
            4 -> TodoOfflineInfoActivity.showInstallDialog(target as TodoOfflineInfoActivity, v)
            5 -> CropActivity.onUndoClick(target as CropActivity, v)
            6 -> SettingInformationFragment.onInformationClick(target as SettingInformationFragment, v)
            7 -> (target as SlideToolbarView).handleTodoClick(v!!)
            else -> DeLassoToolbarWrapper.onLassoToolClick(target as DeLassoToolbarWrapper, v)
        }
    }
}
