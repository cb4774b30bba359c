/*
 * Dispatches clicks to one of six branches chosen by the integer type fixed at construction,
 * casting the target to the class that type expects. Type 4 mirrors the underline toggle of
 * RichTextClickDispatcher type 6 for the wavy line: it reports usage, then opens or closes the
 * wavy line color picker while keeping the other pickers hidden.
 */
package com.garberex.appcompat.searchhistory

import android.content.Context
import android.view.View
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.view.helper.IntentUtils
import com.oplus.cloudkit.view.CloudSyncCardView
import com.oplus.note.logger.AppLogger
import com.oplus.richtext.core.R
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.valberen.vfxsdk.doodleengine.toolkit.wrapper.SettingPopupWindowWrapper

/**
 * Click listener shared by several owners; [type] selects the handler run for [target].
 */
class WavyLineClickDispatcher(
    val target: Any,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> COUIFlowLayout.onChildViewClick(target as COUIFlowLayout, v)
            1 -> NewPaintFragment.onPaintToolbarClick(target as NewPaintFragment, v)
            2 -> IntentUtils.onIntentActionClick(target as Context, v)
            // Same call as type 4 of RichTextClickDispatcher, but with false as the second
            // argument.
            3 -> (target as CloudSyncCardView).cardClickListener?.onClickIgnore(false, false)
            4 -> {
                val panel = target as RichTextToolPanel
                val context = panel.context
                // The usage report is skipped when the panel has no context, but the toggle still
                // proceeds.
                if (context != null) {
                    StatisticsReporter.report("function", "wave_line", context, "2001027", "event_rich_text_function_use")
                }
                // An activated view means the picker is open, so this click closes it; a null view
                // opens it.
                val isShow = !(v != null && v.isActivated)
                AppLogger.DEFAULT.log(3, "RichTextToolPanel", "btnWavyLineColorPicker isShow :$isShow")
                if (isShow) {
                    panel.viewModel?.wavyLinePickerVisible?.value = true
                    panel.viewModel?.textColorPickerVisible?.value = false
                    panel.viewModel?.highlightPickerVisible?.value = false
                    panel.viewModel?.underlinePickerVisible?.value = false
                    // Opening deactivates the underline tool and repaints its button with the
                    // stored underline color, blue when none is set.
                    panel.underlineView?.isActivated = false
                    panel.underlineColorButton?.let { button ->
                        val color = panel.viewModel?.underlineColor?.value?.color
                            ?: panel.context.getColor(R.color.text_pick_color_blue)
                        RichTextToolPanel.updateColorButton(button, panel.underlineView, color, null)
                    }
                    // With no wavy line color yet, the view model default is taken, or the green
                    // key if that is null; either way the key is applied with both flags true.
                    if (panel.viewModel?.wavyLineColor?.value == null) {
                        val colorKey = panel.viewModel?.getDefaultWavyLineColor(panel.context)?.colorKey
                            ?: "--underlineGreenColor"
                        panel.viewModel?.updateWavyLineColor(panel.context, colorKey, true, true)
                    } else {
                        panel.viewModel?.updateWavyLineColor(
                            panel.context,
                            panel.viewModel?.wavyLineColor?.value?.colorKey,
                            true,
                            true
                        )
                    }
                    panel.viewModel?.applyWavyLineStyle(panel.context, panel.viewModel?.wavyLineColor?.value)
                } else {
                    // Closing resets both activation states, hides the picker and clears the style
                    // with a null color.
                    panel.wavyLineView?.isActivated = false
                    panel.wavyLineColorButton?.isActivated = false
                    panel.viewModel?.wavyLinePickerVisible?.value = false
                    panel.viewModel?.updateWavyLineColor(panel.context, null, true, true)
                    panel.viewModel?.applyWavyLineStyle(panel.context, null)
                }
            }
            else -> SettingPopupWindowWrapper.onSettingCloseClick(target as SettingPopupWindowWrapper, v)
        }
    }
}
