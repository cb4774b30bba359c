/*
 * Routes a View click to one of ten handlers by the integer code fixed at construction, casting
 * the target to the type that code expects. Most codes forward the target and view to a static
 * handler or a listener. Code 5 toggles style effect 2 on a text-selection handle behind a 200 ms
 * guard, using the view's activated flag as the on/off state. Codes 9 and up reach the color
 * picker branch.
 */
package com.garberex.appcompat.statement

import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker
import com.heytap.cloudkit.libpay.widget.CloudPayCategoryGroupLayout
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditAudioPlayHelperCoverPaint
import com.oplus.cloudkit.view.CloudSyncCardView
import com.oplus.note.view.textselect.TextSelectHandleView
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.oplus.richtext.editor.view.toolbar.view.TraditionToolbarView
import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitPopupWindow
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitColorPicker

// Shared click listener; [clickType] selects how the click is handled for [target].
class ToolbarPanelClickRouter(
    @JvmField val target: Any,
    @JvmField val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> COUIUserStatementDialog.onTertiaryClick(target as COUIUserStatementDialog, v)
            1 -> {
                val dialog = target as MaterialDatePicker<*>
                MaterialDatePicker.b(dialog, v)
            }
            2 -> CloudPayCategoryGroupLayout.onCategoryClick(target as CloudPayCategoryGroupLayout, v)
            3 -> WVNoteViewEditAudioPlayHelperCoverPaint.onAudioPlayClick(target as WVNoteViewEditAudioPlayHelperCoverPaint, v)
            // Both flags are passed as false; with no listener the click does nothing.
            4 -> (target as CloudSyncCardView).cardClickListener?.onClickIgnore(false, false)
            5 -> {
                val t = target as TextSelectHandleView
                // Clicks within 200 ms of the previous one are ignored.
                if (System.currentTimeMillis() - t.lastClickTime >= 200f) {
                    // The time is updated only for accepted clicks, so a burst is measured from
                    // the last accepted one: with last 1,000, a click at 1,150 is dropped and one
                    // at 1,250 passes.
                    t.lastClickTime = System.currentTimeMillis()
                    // v must be non-null. An inactive view means the effect is off, so it is
                    // applied with style item 2 and reported with that item's key; otherwise it is
                    // removed, reported with a null key and cleared.
                    if (!v!!.isActivated) {
                        val styleItem = t.getStyleItem(2)
                        t.applyEffect(v, 2, styleItem)
                        t.effectItemListener?.onClickEffectItem(2, styleItem?.key, false)
                    } else {
                        t.removeEffect(v, 2, null)
                        t.effectItemListener?.onClickEffectItem(2, null, false)
                        t.clearEffect(2)
                    }
                    // The flag flips only after the effect is applied or removed, so the next
                    // click reads the new state.
                    v.setActivated(!v.isActivated)
                }
            }
            // The view is asserted non-null before it is passed to the popup call.
            6 -> (target as RichTextToolPanel).showTextStylePopWindow(v!!)
            7 -> (target as TraditionToolbarView).onOptionClickListener?.onTableClick()
            8 -> ToolkitPopupWindow.onPopupClick(target as ToolkitPopupWindow, v)
            else -> DeToolkitColorPicker.onColorClick(target as DeToolkitColorPicker, v)
        }
    }
}
