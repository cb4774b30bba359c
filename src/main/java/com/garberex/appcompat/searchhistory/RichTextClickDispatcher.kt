/*
 * Dispatches clicks from one OnClickListener class to a handler chosen by the integer type fixed
 * at construction, casting the untyped target to the owner that type expects, so a mismatched pair
 * throws ClassCastException on click. Types 0 to 3, 7 and the fallback delegate to static handlers
 * on their owners, while types 4 to 6 carry their logic inline. Type 5 cancels a pending picture
 * enhancement, and type 6 opens or closes the underline color picker on a rich text tool panel,
 * keeping it exclusive with the other pickers.
 */
package com.garberex.appcompat.searchhistory

import android.content.Context
import android.view.View
import com.nearme.note.activity.richedit.NoteDetailSkinWindow
import com.nearme.note.activity.richedit.aigc.panel.PanelActionFunction
import com.nearme.note.activity.richedit.thirdlog.ThirdLogUiHelper
import com.nearme.note.setting.SettingAboutFragment
import com.oplus.cloudkit.view.CloudSyncCardView
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity
import com.oplus.note.ai_extract.manager.AiExtractSettings
import com.oplus.note.logger.AppLogger
import com.oplus.richtext.core.R
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitEraserContentView
import com.valberen.vfxsdk.doodleengine.toolkit.wrapper.SettingPopupWindowWrapper

/**
 * Click listener shared by several owners; [type] selects the handler run for [target].
 */
class RichTextClickDispatcher(
    val target: Any,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> COUIFlowLayout.onCollapseButtonClick(target as COUIFlowLayout, v)
            1 -> NoteDetailSkinWindow.onCloseClick(target as NoteDetailSkinWindow, v)
            2 -> ThirdLogUiHelper.onSaveResultActionClick(target as Context, v)
            3 -> SettingAboutFragment.onAboutItemClick(target as SettingAboutFragment, v)
            // Passes false then true to onClickIgnore; type 3 of WavyLineClickDispatcher makes the
            // same call with false, false.
            4 -> (target as CloudSyncCardView).cardClickListener?.onClickIgnore(false, true)
            5 -> {
                val activity = target as EnhancePicActivity
                // The loading overlay is hidden and its animation stopped before any cancellation
                // work, so the screen updates even if cancelTask fails below.
                activity.loadingMaskView?.visibility = View.INVISIBLE
                activity.loadingAnimationView?.cancelAnimation()
                AiExtractSettings.enhanceCallback = null
                val requestId = activity.requestId
                if (requestId != null) {
                    AppLogger.DEFAULT.log(
                        3,
                        "EnhancePicActivity",
                        "cancelEnhance: \u53d6\u6d88\u624b\u5199\u589e\u5f3a\u8bf7\u6c42, requestId: $requestId"
                    )
                    // A failure to cancel the task is logged and swallowed, and requestId is still
                    // cleared afterwards, so a repeated click skips this block.
                    runCatching {
                        activity.handwrittenClient.cancelTask(requestId)
                    }.exceptionOrNull()?.let {
                        AppLogger.DEFAULT.logError("EnhancePicActivity", "cancelEnhance: \u53d6\u6d88\u8bf7\u6c42\u5931\u8d25", it)
                    }
                    activity.requestId = null
                }
                // Runs whether or not a request id was pending, so the enhance manager is
                // cancelled even on a second click.
                activity.enhanceManager?.cancel(PanelActionFunction(activity, 9))
            }
            6 -> {
                val panel = target as RichTextToolPanel
                // A null view or one that is not activated means the picker should open; clicking
                // an already activated button closes it.
                val isShow = !(v != null && v.isActivated)
                AppLogger.DEFAULT.log(3, "RichTextToolPanel", "btnUnderlineColorPicker isShow :$isShow")
                if (isShow) {
                    // Only one picker is shown at a time: opening the underline picker hides the
                    // text color, highlight and wavy line pickers.
                    panel.viewModel?.underlinePickerVisible?.value = true
                    panel.viewModel?.textColorPickerVisible?.value = false
                    panel.viewModel?.highlightPickerVisible?.value = false
                    panel.viewModel?.wavyLinePickerVisible?.value = false
                    // Deactivates the wavy line tool and repaints its button with the current wavy
                    // line color, or green when none is set.
                    panel.wavyLineView?.isActivated = false
                    panel.wavyLineColorButton?.let { button ->
                        val color = panel.viewModel?.wavyLineColor?.value?.color
                            ?: panel.context.getColor(R.color.text_pick_color_green)
                        RichTextToolPanel.updateColorButton(button, panel.wavyLineView, color, null)
                    }
                    // Without a chosen underline color the view model default is used, falling
                    // back to the blue key if that is null; otherwise the current key is applied
                    // again.
                    if (panel.viewModel?.underlineColor?.value == null) {
                        val colorKey = panel.viewModel?.getDefaultUnderlineColor(panel.context)?.colorKey
                            ?: "--underlineBlueColor"
                        panel.viewModel?.updateUnderlineColor(panel.context, colorKey, true, true)
                    } else {
                        panel.viewModel?.updateUnderlineColor(
                            panel.context,
                            panel.viewModel?.underlineColor?.value?.colorKey,
                            true,
                            true
                        )
                    }
                    // Applies the underline style with whatever color the update above left in the
                    // view model.
                    panel.viewModel?.applyUnderlineStyle(panel.context, panel.viewModel?.underlineColor?.value)
                } else {
                    // Closing clears both activation states, hides the picker and applies a null
                    // color, which removes the underline style.
                    panel.underlineView?.isActivated = false
                    panel.underlineColorButton?.isActivated = false
                    panel.viewModel?.underlinePickerVisible?.value = false
                    panel.viewModel?.updateUnderlineColor(panel.context, null, true, true)
                    panel.viewModel?.applyUnderlineStyle(panel.context, null)
                }
            }
            // Type 7 and the fallback, which catches 8 and any other value, go to the doodle
            // toolkit handlers.
            7 -> DeToolkitEraserContentView.onEraserSettingClick(target as DeToolkitEraserContentView, v)
            else -> SettingPopupWindowWrapper.onSettingResetClick(target as SettingPopupWindowWrapper, v)
        }
    }
}
