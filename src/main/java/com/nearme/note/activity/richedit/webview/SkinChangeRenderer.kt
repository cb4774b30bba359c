/*
 * Applies a skin change to the edit page. For the horizontal-line skin it first reapplies the line
 * heights and the first paragraph's top padding. It then loads the edit-page skin for the checked
 * skin id and the device type. When a page is returned, it sets the CSS parameters, triggers a
 * debounced render, and pushes the skin's text colour into the tool panel view model. That makes
 * the default text colour picker and the active text colour follow the skin. Being a suspend
 * function, it must run inside a coroutine.
 */
package com.nearme.note.activity.richedit.webview

import androidx.lifecycle.lifecycleScope
import com.nearme.note.activity.richedit.webview.skin.SkinChange
import com.nearme.note.skin.SkinData
import com.nearme.note.skin.api.SkinManager
import com.oplus.note.os.DeviceUtil
import com.oplus.richtext.editor.RichTextToolPanelViewModel
import com.oplus.richtext.editor.factory.LineSpacingFactory
import kotlinx.coroutines.delay

/**
 * [SkinChange] 的实际渲染：获取编辑页皮肤 → 设置 CSS 参数 → 重渲染 → 同步工具栏颜色。
 */
internal suspend fun renderSkinChange(
    change: SkinChange,
    fragment: WVNoteViewEditFragment,
) {
    // 横线皮肤需要重新应用标题/正文行高和首段上边距
    if (change.skinId == "color_skin_horizon_line") {
        LineSpacingFactory.applyTitleLineHeight(fragment, fragment.titleLineHeight)
        LineSpacingFactory.applyContentLineHeight(fragment, fragment.contentLineHeight)
        LineSpacingFactory.applyFirstContentPaddingTop(fragment, fragment.firstContentPaddingTop)
    }
    val checkOfflineSkin = SkinData.checkOfflineSkin(change.skinId)
    val isPad = DeviceUtil.isTablet(fragment.requireContext())
    // The result of checkOfflineSkin is force-unwrapped, so a null from it throws before any
    // rendering.
    val editPage = SkinManager.getEditPage(
        scope = fragment.lifecycleScope,
        skinId = checkOfflineSkin!!,
        isTablet = isPad
    )
    // On a tablet, detected either from the context or from the fragment flag, and outside
    // two-pane mode, the work waits 200 ms after fetching the page.
    if (isPad || fragment.isDevicePad) {
        if (!fragment.getTwoPane()) {
            delay(200)
        }
    }
    // A null page leaves the CSS, the rendering and the tool-panel colours unchanged.
    if (editPage != null) {
        val context = fragment.requireContext()
        fragment.setSkinCssParams(context, change.skinId, editPage)
        fragment.debounceRender(
            editPage = editPage,
            skinId = change.skinId,
            withAnim = change.withAnim,
            fromRichNoteLive = change.withRichNoteLiveInvoke
        )
        val toolPanelViewModel = fragment.richTextToolPanelViewModel
        val textColor = editPage.content.textColor
        val textColor2 = editPage.content.textColor
        // Both colours come from the same content textColor, so the override and the fallback get
        // equal values.
        val primaryColor = SkinManager.getIntColor(textColor)
        val fallbackColor = SkinManager.getIntColor(textColor2)
        toolPanelViewModel.themeColorOverride.value = primaryColor
        toolPanelViewModel.themeColorFallback.value = fallbackColor
        val colorMode = toolPanelViewModel.colorMode.getValue()
        // Only the first picker of type "default" is recoloured, using the current colour mode; if
        // there is none, nothing changes.
        toolPanelViewModel.textColorPickers.firstOrNull { it.type == "default" }?.apply {
            color = RichTextToolPanelViewModel.resolveDefaultColor(
                context = context,
                mode = colorMode,
                primaryColor = primaryColor,
                fallbackColor = fallbackColor
            )
        }
        // Reapplies the current text colour type and hex after the theme colours have been
        // replaced.
        toolPanelViewModel.setActiveTextColorType(
            context = context,
            type = toolPanelViewModel.textColorType,
            colorHex = toolPanelViewModel.textColorActive,
            isVoice = false
        )
    }
}
