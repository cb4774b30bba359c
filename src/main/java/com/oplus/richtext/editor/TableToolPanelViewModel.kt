/*
 * Backs a table text-style tool panel. The click handlers toggle bold, italic, underline and
 * strikethrough on the editor, copy the new state into LiveData and record a statistics event with
 * a style code. activeTextColorType resolves a color option for a type string and publishes it
 * through selectedColorOption, with the picker's visibility going to colorPickerVisible. The type
 * default reuses or lazily creates a transparent option cached in defaultColorOption. Any type
 * that is not found gets a fresh option whose color comes from colorValue or colorAltValue,
 * depending on colorMode, or else from the theme's primary label color. colorOptions has to be
 * filled before lookups can match.
 */
package com.oplus.richtext.editor

import android.content.Context
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.utils.RichTextStyleTracker
import com.oplus.richtext.editor.view.ResultCodeMapper

class TableToolPanelViewModel : ViewModel() {
    val colorNameMapping = mapOf(
        "real_color_dark_orange" to "dark_orange",
        "real_color_dark_red" to "dark_red",
        "real_color_dark_blue" to "dark_blue",
        "real_color_dark_green" to "dark_green",
        "real_color_dark_grey" to "dark_grey",
        "real_color_light_orange" to "light_orange",
        "real_color_light_red" to "light_red",
        "real_color_light_blue" to "light_blue",
        "real_color_light_green" to "light_green",
        "real_color_light_grey" to "light_grey"
    )

    val colorValue = MutableLiveData<Int?>(null)
    var paintBucketListener: PaintBucketClickListener? = null
    val colorAltValue = MutableLiveData<Int?>(null)
    /**
     * In createDefaultColorPicker, 0 selects colorValue and any other value selects colorAltValue;
     * it starts at 1.
     */
    val colorMode = MutableLiveData(1)
    var defaultColorOption: TableColorPicker? = null
    var editorView: ResultCodeMapper? = null
    val boldState = MutableLiveData(false)
    val italicState = MutableLiveData(false)
    val underlineState = MutableLiveData(false)
    val strikethroughState = MutableLiveData(false)
    val boldEnabled = MutableLiveData(true)
    val italicEnabled = MutableLiveData(true)
    val underlineEnabled = MutableLiveData(true)
    val strikethroughEnabled = MutableLiveData(true)
    val paintBucketEnabled = MutableLiveData(true)
    val colorPickerVisible = MutableLiveData(true)
    val selectedColorOption = MutableLiveData<TableColorPicker>()
    val colorOptions = ArrayList<TableColorPicker>()
    val toggleState = MutableLiveData(false)
    var selectedColorType = ""
    var colorPickerEnabled = true

    /**
     * The new state is the inverse of the view's activated flag, and the view itself is not
     * changed here. When editorView is null, the state update and tracking still happen. Tracker
     * style codes: bold 1, italic 2, underline 3, strikethrough 4.
     */
    fun onBoldClick(view: View) {
        editorView?.setBold(view.isActivated.not())
        boldState.value = view.isActivated.not()
        RichTextStyleTracker.trackStyleClick(1, view.context)
    }

    fun onItalicClick(view: View) {
        editorView?.setItalic(view.isActivated.not())
        italicState.value = view.isActivated.not()
        RichTextStyleTracker.trackStyleClick(2, view.context)
    }

    fun onStrikethroughClick(view: View) {
        editorView?.setStrikethrough(view.isActivated.not())
        strikethroughState.value = view.isActivated.not()
        RichTextStyleTracker.trackStyleClick(4, view.context)
    }

    fun onUnderlineClick(view: View) {
        editorView?.setUnderline(view.isActivated.not())
        underlineState.value = view.isActivated.not()
        RichTextStyleTracker.trackStyleClick(3, view.context)
    }

    /**
     * enable is stored in colorPickerEnabled and also drives colorPickerVisible; colorType selects
     * the option.
     */
    fun activeTextColorType(context: Context, colorType: String, enable: Boolean) {
        colorPickerEnabled = enable
        selectedColorType = colorType
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "TableToolPanelViewModel",
            "activeTextColorType: enable=$enable, colorType=$colorType"
        )
        val currentSelectedColor: TableColorPicker
        val isDefault = colorType == "default"
        if (isDefault) {
            // This is created once and cached, so later default selections get the same object and
            // theme wrapper.
            currentSelectedColor = defaultColorOption
                ?: createTransparentColorPicker(context).also {
                    defaultColorOption = it
                }
        } else {
            // The first option with a matching type wins; with an empty colorOptions, every type
            // that is not default falls back.
            currentSelectedColor = colorOptions.find {
                colorType == it.type
            } ?: createDefaultColorPicker(context)
        }
        // LiveData value assignment has to happen on the main thread, so this method inherits that
        // requirement.
        selectedColorOption.value = currentSelectedColor
        colorPickerVisible.value = enable
    }

    private fun createTransparentColorPicker(context: Context): TableColorPicker {
        val string = context.getString(com.oplus.note.baseres.R.string.color_default)
        val transparentColor = context.getColor(com.oplus.richtext.core.R.color.transparent)
        val colorDefaultStyle = R.style.color_default_style
        val wrapper = ContextThemeWrapper(/* baseContext = */context,/* themeResId = */colorDefaultStyle)
        return TableColorPicker(
            text = string,
            color = transparentColor,
            type = "default",
            themeWrapper = wrapper
        )
    }

    private fun createDefaultColorPicker(context: Context): TableColorPicker {
        val string = context.getString(com.oplus.note.baseres.R.string.color_default)
        val mode = colorMode.value

        // For example, with colorMode 0 and colorValue null, couiColorLabelPrimary is used even
        // when colorAltValue is set.
        val textColor = (if (mode == 0) {
            colorValue.value
        } else {
            colorAltValue.value
        }) ?: COUIContextUtil.getAttrColor(context, com.support.appcompat.R.attr.couiColorLabelPrimary)
        val colorDefaultStyle = R.style.color_default_style
        val wrapper = ContextThemeWrapper(/* baseContext = */context,/* themeResId = */colorDefaultStyle)
        return TableColorPicker(
            text = string,
            color = textColor,
            type = "default",
            themeWrapper = wrapper
        )
    }

    fun interface PaintBucketClickListener {
        fun onPaintBucketClick()
    }

    /**
     * Data class equality compares all four fields, including themeWrapper.
     */
    data class TableColorPicker(
        val text: String,
        val color: Int,
        val type: String,
        val themeWrapper: ContextThemeWrapper
    )
}
