/*
 * Holds the observable state of a rich-text formatting panel and passes the user's choices on to
 * the attached ParaStylePanel. The UI reads the style, alignment and picker LiveData. Click
 * handlers call methods on richTextView and save the chosen color type in the "note_mode" shared
 * preferences. The color and size option lists start empty and are filled lazily by the init and
 * setActive* methods. Every lookup goes through findMatchedPickerColor, which searches those
 * lists, so a lookup returns null until the matching list has been filled.
 * resetTextColorPickConfigs empties all lists, and the next setActive* or init call rebuilds them
 * from resources.
 */
package com.oplus.richtext.editor

import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.ParaStylePanel
import com.support.appcompat.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.oplus.note.baseres.R as BaseResR
import com.oplus.richtext.core.R as CoreR

/**
 * Click handlers reach the editor only through safe calls on richTextView. Until a panel is
 * assigned, they update LiveData and preferences but change no text.
 */
class RichTextToolPanelViewModel : ViewModel() {

    /**
     * Handle of the coroutine started by observeParaStyle(force). It is kept so the next call can
     * cancel it before starting another.
     */
    var paraStyleJob: Job? = null

    val styleValue = MutableLiveData("")
    val currentStyle = MutableLiveData("")

    /**
     * Each style flag is a substring test on currentStyle. For example, "bold italic" makes isBold
     * and isItalic true and isUnderline false, and the empty initial value makes all five flags
     * false.
     */
    val isBold: LiveData<Boolean> = currentStyle.map { it.contains("bold") }
    val isItalic: LiveData<Boolean> = currentStyle.map { it.contains("italic") }
    val isUnderline: LiveData<Boolean> = currentStyle.map { it.contains("underline") }
    val isStrikethrough: LiveData<Boolean> = currentStyle.map { it.contains("strikethrough") }
    val isBulleted: LiveData<Boolean> = currentStyle.map { it.contains("bullet") }

    val textColorEnabled = MutableLiveData(false)
    val backgroundColorEnabled = MutableLiveData(false)

    val underlineEnabled = MutableLiveData(false)
    val highlightEnabled = MutableLiveData(false)
    val wavyLineEnabled = MutableLiveData(false)

    val listEnabled = MutableLiveData(false)
    val quoteEnabled = MutableLiveData(false)
    val checklistEnabled = MutableLiveData(false)
    val codeEnabled = MutableLiveData(false)

    val textAlign = MutableLiveData("")
    /**
     * The alignment flags compare exactly, so the initial "" makes both false. Only the exact
     * values "start" or "center" set one of them.
     */
    val isAlignStart: LiveData<Boolean> = textAlign.map { it == "start" }
    val isAlignCenter: LiveData<Boolean> = textAlign.map { it == "center" }

    val dividerVisible = MutableLiveData(true)
    val sizeVisible = MutableLiveData(true)

    val horizontalRuleStyle = MutableLiveData<String?>(null)

    val lineSpacingEnabled = MutableLiveData(true)
    val indentEnabled = MutableLiveData(true)

    val underlineChecked = MutableLiveData(true)
    val strikeChecked = MutableLiveData(true)
    val boldChecked = MutableLiveData(true)
    val italicChecked = MutableLiveData(true)
    val bulletChecked = MutableLiveData(true)
    val numberedChecked = MutableLiveData(true)
    val checkboxChecked = MutableLiveData(true)
    val headingChecked = MutableLiveData(true)
    val quoteChecked = MutableLiveData(true)
    val codeChecked = MutableLiveData(true)
    /**
     * These three properties hold one and the same MutableLiveData instance, so a value set
     * through any of them is seen through all three.
     */
    val alignCheckedAlias: MutableLiveData<Boolean> = MutableLiveData(true)
    val alignChecked: MutableLiveData<Boolean> = alignCheckedAlias
    val alignCheckedAlias2: MutableLiveData<Boolean> = alignChecked
    val textColorChecked = MutableLiveData(true)
    val backgroundColorChecked = MutableLiveData(true)
    val wavyLineChecked = MutableLiveData(true)

    val themeColorOverride = MutableLiveData<Int?>(null)
    val themeColorFallback = MutableLiveData<Int?>(null)
    /**
     * Starts at 1, so resolveDefaultColor reads themeColorFallback. themeColorOverride is
     * consulted only once this is set to exactly 0.
     */
    val colorMode = MutableLiveData<Int?>(1)

    /**
     * Current selection for each color menu. Each holds an element of the matching list below, or
     * null when no entry matched.
     */
    val textColorPicker = MutableLiveData<TextColorPicker>()
    val highlightPicker = MutableLiveData<TextColorPicker>()
    val underlinePicker = MutableLiveData<TextColorPicker>()
    val wavyLinePicker = MutableLiveData<TextColorPicker>()
    /**
     * Starts at size 16, independently of the resource-backed sizes later loaded into
     * textSizePickers.
     */
    val textSizePicker = MutableLiveData(TextSizePicker(16))

    /**
     * Option lists stay empty until the init or setActive* methods fill them.
     * underlineColorPickers and wavyLineColorPickers receive the very same picker instances.
     */
    val textColorPickers = ArrayList<TextColorPicker>()
    val highlightColorPickers = ArrayList<TextColorPicker>()
    val underlineColorPickers = ArrayList<TextColorPicker>()
    val wavyLineColorPickers = ArrayList<TextColorPicker>()
    val textSizePickers = ArrayList<TextSizePicker>()

    var richTextView: ParaStylePanel? = null
    /**
     * Last enabled flag and color type given to setActiveTextColorType. They are stored before the
     * option lists are checked or built.
     */
    var textColorActive = true
    var textColorType: String? = null
    /**
     * Built once, by the first setActiveTextColorType call that finds the text color list empty.
     * resetTextColorPickConfigs does not clear it.
     */
    var defaultTextPicker: TextColorPicker? = null

    val fontSizeEnabled = MutableLiveData(false)
    val strikeEnabled = MutableLiveData(false)
    val paraSpacingEnabled = MutableLiveData(false)
    val sizeChecked = MutableLiveData(false)

    /**
     * Only toString is overridden; equality and hashing come from the data class and depend on
     * size alone.
     */
    data class TextSizePicker(val size: Int) {
        override fun toString(): String = "TextSizePicKer(size=$size)"
    }

    /**
     * One color option. color is the resolved color int, and iconBgColor is set only for highlight
     * entries. text is the localized label, and type is the key sent to the editor and saved in
     * preferences.
     */
    data class TextColorPicker(
        var color: Int,
        val iconBgColor: Int?,
        val text: String,
        val type: String
    ) {
        /**
         * Combines the same four properties that the data-class equals compares, so equal pickers
         * always produce equal hashes.
         */
        override fun hashCode(): Int {
            var result = text.hashCode()
            result = result * 31 + color
            result = result * 31 + type.hashCode()
            return result * 31 + (iconBgColor?.hashCode() ?: 0)
        }

        override fun toString(): String =
            "TextColorPicker(text=$text, color=$color, type=$type, iconBgColor=$iconBgColor)"
    }

    companion object {
        /**
         * Saves picker.type under "text_pick_color_type". A null context is logged and ignored,
         * and a null picker writes nothing, so the previously saved type stays in place.
         */
        fun saveTextColorType(context: Context?, picker: TextColorPicker?) {
            if (context == null) {
                LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setUseTextColorType context is null return null")
                return
            }
            LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setUseTextColorType colorPicker:" + picker)
            picker?.let {
                val editor = context.getSharedPreferences("note_mode", Context.MODE_PRIVATE).edit()
                editor.putString("text_pick_color_type", it.type)
                // commit writes synchronously on the calling thread, and its boolean result is
                // ignored.
                editor.commit()
            }
        }

        /**
         * Same pattern as saveTextColorType, for the highlight key "background_pick_color_type".
         * It does not log on the non-null path.
         */
        fun saveBackgroundColorType(context: Context?, picker: TextColorPicker?) {
            if (context == null) {
                LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setUseBackGroundColorType context is null return null")
                return
            }
            picker?.let {
                val editor = context.getSharedPreferences("note_mode", Context.MODE_PRIVATE).edit()
                editor.putString("background_pick_color_type", it.type)
                editor.commit()
            }
        }

        /**
         * Same pattern, for "underline_pick_color_type". A null picker leaves the stored key
         * unchanged.
         */
        fun saveUnderlineColorType(context: Context?, picker: TextColorPicker?) {
            if (context == null) {
                LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setUseUnderLineColorType context is null")
                return
            }
            picker?.let {
                val editor = context.getSharedPreferences("note_mode", Context.MODE_PRIVATE).edit()
                editor.putString("underline_pick_color_type", it.type)
                editor.commit()
            }
        }

        /**
         * Same pattern, for "wavyline_pick_color_type".
         */
        fun saveWavyLineColorType(context: Context?, picker: TextColorPicker?) {
            if (context == null) {
                LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setUseWavyLineColorColorType context is null")
                return
            }
            picker?.let {
                val editor = context.getSharedPreferences("note_mode", Context.MODE_PRIVATE).edit()
                editor.putString("wavyline_pick_color_type", it.type)
                editor.commit()
            }
        }

        /**
         * Picks the color of the "default" entry. It uses override only when mode is exactly 0,
         * otherwise fallback. If the chosen value is null, it returns the theme's
         * couiColorLabelPrimary attribute. For example, with the initial mode 1 and a null
         * fallback, the attribute color is returned even when override is set.
         */
        fun resolveDefaultColor(
            context: Context,
            mode: Int?,
            override: Int?,
            fallback: Int?
        ): Int {
            val themeColor = if (mode == 0) override else fallback
            return themeColor ?: COUIContextUtil.getAttrColor(context, R.attr.couiColorLabelPrimary)
        }
    }

    /**
     * Adds seven sizes from integer resources, largest resource name first. It does so only when
     * the list is empty, so repeated calls add no duplicates.
     */
    fun initTextSizePickers(context: Context) {
        if (textSizePickers.isEmpty()) {
            textSizePickers.add(TextSizePicker(context.getResources().getInteger(BaseResR.integer.size_30)))
            textSizePickers.add(TextSizePicker(context.getResources().getInteger(BaseResR.integer.size_24)))
            textSizePickers.add(TextSizePicker(context.getResources().getInteger(BaseResR.integer.size_20)))
            textSizePickers.add(TextSizePicker(context.getResources().getInteger(BaseResR.integer.size_18)))
            textSizePickers.add(TextSizePicker(context.getResources().getInteger(BaseResR.integer.size_16)))
            textSizePickers.add(TextSizePicker(context.getResources().getInteger(BaseResR.integer.size_14)))
            textSizePickers.add(TextSizePicker(context.getResources().getInteger(BaseResR.integer.size_12)))
        }
    }

    /**
     * Builds six underline entries, with the theme-based default first. The same objects then fill
     * both the underline and the wavy-line list. The pickers are built on every call and simply go
     * unused when both lists are already full.
     */
    fun initUnderlineColorPickers(context: Context) {
        val defaultPicker = TextColorPicker(
            resolveDefaultColor(context, colorMode.getValue(), themeColorOverride.getValue(), themeColorFallback.getValue()),
            null, context.getString(BaseResR.string.color_default), "default"
        )
        val orangePicker = TextColorPicker(
            context.getColor(CoreR.color.line_pick_color_orange), null,
            context.getString(BaseResR.string.color_orange), "--underlineOrangeColor"
        )
        val redPicker = TextColorPicker(
            context.getColor(CoreR.color.text_pick_color_red), null,
            context.getString(BaseResR.string.color_red), "--underlineRedColor"
        )
        val bluePicker = TextColorPicker(
            context.getColor(CoreR.color.text_pick_color_blue), null,
            context.getString(BaseResR.string.color_blue), "--underlineBlueColor"
        )
        val greenPicker = TextColorPicker(
            context.getColor(CoreR.color.line_pick_color_green), null,
            context.getString(BaseResR.string.color_green), "--underlineGreenColor"
        )
        val grayPicker = TextColorPicker(
            context.getColor(CoreR.color.text_pick_color_gray), null,
            context.getString(BaseResR.string.color_gray), "--underlinGrayColor"
        )

        // Each list is checked on its own, so whichever list is empty gets filled even if the
        // other still has entries.
        if (underlineColorPickers.isEmpty()) {
            underlineColorPickers.add(defaultPicker)
            underlineColorPickers.add(orangePicker)
            underlineColorPickers.add(redPicker)
            underlineColorPickers.add(bluePicker)
            underlineColorPickers.add(greenPicker)
            underlineColorPickers.add(grayPicker)
        }
        if (wavyLineColorPickers.isEmpty()) {
            wavyLineColorPickers.add(defaultPicker)
            wavyLineColorPickers.add(orangePicker)
            wavyLineColorPickers.add(redPicker)
            wavyLineColorPickers.add(bluePicker)
            wavyLineColorPickers.add(greenPicker)
            wavyLineColorPickers.add(grayPicker)
        }
        // Also ensures the size list is filled, since the underline and wavy-line setActive
        // methods reach the picker setup only through this call.
        initTextSizePickers(context)
    }

    /**
     * Cancels the previous job and launches the two-argument observeParaStyle with this view model
     * in viewModelScope, so the work also ends when the view model is cleared.
     */
    fun observeParaStyle(force: Boolean) {
        paraStyleJob?.cancel()
        paraStyleJob = viewModelScope.launch {
            observeParaStyle(force, this@RichTextToolPanelViewModel)
        }
    }

    /**
     * Clicking an alignment that differs from textAlign only asks the editor to apply it; this
     * method does not write textAlign in that case. Clicking the current alignment resets both the
     * LiveData and the editor to "start". For example, with textAlign "center", clicking "center"
     * gives "start".
     */
    fun onTextAlignClick(view: View, align: String) {
        if (textAlign.getValue() != align) {
            richTextView?.setTextAlign(align)
        } else {
            textAlign.setValue("start")
            richTextView?.setTextAlign("start")
        }
    }

    fun insertHorizontalRule(hrStyle: String) {
        richTextView?.addHorizontalRule(hrStyle)
    }

    /**
     * Updates the selection only when it differs, so observers are not notified with an equal
     * value. It then sends the type, or null, to the editor and saves it. A null picker clears the
     * highlight in the editor but leaves the saved type unchanged.
     */
    fun onTextHighlightItemClick(context: Context, picker: TextColorPicker?) {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "onTextHighlightItemClick picker:" + picker)
        if (highlightPicker.getValue() != picker) {
            highlightPicker.setValue(picker)
        }
        picker?.let {
            richTextView?.setTextHighlight(it.type)
        } ?: richTextView?.setTextHighlight(null)
        saveBackgroundColorType(context, picker)
    }

    /**
     * Passes the inverse of the button's activated state. An active button asks the editor to
     * remove the style, and an inactive one asks it to apply the style.
     */
    fun onTextStyleClick(view: View, clickTextStyle: String) {
        richTextView?.setTextStyle(clickTextStyle, !view.isActivated)
    }

    /**
     * Same flow as the highlight handler, sending the "solid" underline kind together with the
     * picker type.
     */
    fun onUnderlineItemClick(context: Context, picker: TextColorPicker?) {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "onUnderlineItemClick picker:" + picker)
        if (underlinePicker.getValue() != picker) {
            underlinePicker.setValue(picker)
        }
        picker?.let {
            richTextView?.setUnderline("solid", it.type)
        } ?: richTextView?.setUnderline("solid", null)
        saveUnderlineColorType(context, picker)
    }

    /**
     * Same flow again, with the "wavy" underline kind, keeping its own selection and preference
     * key.
     */
    fun onWavyLineItemClick(context: Context, picker: TextColorPicker?) {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "onWavylineItemClick picker:" + picker)
        if (wavyLinePicker.getValue() != picker) {
            wavyLinePicker.setValue(picker)
        }
        picker?.let {
            richTextView?.setUnderline("wavy", it.type)
        } ?: richTextView?.setUnderline("wavy", null)
        saveWavyLineColorType(context, picker)
    }

    /**
     * Empties all five option lists but leaves the selected pickers, defaultTextPicker and saved
     * preferences as they are. Lookups return null until an init or setActive* call refills the
     * lists with values read again from a context.
     */
    fun resetTextColorPickConfigs(context: Context) {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "resetTextColorPickConfigs")
        textColorPickers.clear()
        highlightColorPickers.clear()
        underlineColorPickers.clear()
        wavyLineColorPickers.clear()
        textSizePickers.clear()
    }

    /**
     * Fills the highlight list with four entries that carry icon background colors. The list has
     * no "default" entry, so a colorType of "default" or null selects null. It then sets the
     * checked flag and the selection, and saves the selection when save is true. A null selection
     * saves nothing.
     */
    fun setActiveBackGroundColorType(context: Context, colorType: String?, enabled: Boolean, save: Boolean) {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setActiveBackGroundColorType: enable=" + enabled + ", colorType=" + colorType)
        // Highlight entries are built only here, so getUseBackGroundColorPicker finds nothing
        // until this method has run once.
        if (highlightColorPickers.size == 0) {
            if (highlightColorPickers.isEmpty()) {
                highlightColorPickers.add(TextColorPicker(context.getColor(CoreR.color.bg_pick_color_yellow), context.getColor(CoreR.color.ic_bg_pick_color_yellow), context.getString(BaseResR.string.color_yellow), "--highlightedYellowColor"))
                highlightColorPickers.add(TextColorPicker(context.getColor(CoreR.color.bg_pick_color_red), context.getColor(CoreR.color.ic_bg_pick_color_red), context.getString(BaseResR.string.color_red), "--highlightedRedColor"))
                highlightColorPickers.add(TextColorPicker(context.getColor(CoreR.color.bg_pick_color_blue), context.getColor(CoreR.color.ic_bg_pick_color_blue), context.getString(BaseResR.string.color_blue), "--highlightedBlueColor"))
                highlightColorPickers.add(TextColorPicker(context.getColor(CoreR.color.bg_pick_color_green), context.getColor(CoreR.color.ic_bg_pick_color_green), context.getString(BaseResR.string.color_green), "--highlightedGreenColor"))
            }
            initTextSizePickers(context)
        }
        backgroundColorChecked.setValue(enabled)
        highlightPicker.setValue(findMatchedPickerColor(2, colorType))
        if (save) saveBackgroundColorType(context, highlightPicker.getValue())
    }

    /**
     * A null context returns before any state changes. Otherwise the flags are stored, the six
     * text color entries are built when the list is empty, and the selection is set.
     */
    fun setActiveTextColorType(context: Context?, colorType: String? = null, enabled: Boolean, save: Boolean = true) {
        if (context == null) return
        textColorActive = enabled
        textColorType = colorType
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "activeTextColorType: enable=" + enabled + ", colorType=" + colorType)
        if (textColorPickers.size == 0) {
            LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "initColorPickConfigs")
            val defaultPicker = TextColorPicker(
                resolveDefaultColor(context, colorMode.getValue(), themeColorOverride.getValue(), themeColorFallback.getValue()),
                null, context.getString(BaseResR.string.color_default), "default"
            )
            val orangePicker = TextColorPicker(
                context.getColor(CoreR.color.text_pick_color_orange), null,
                context.getString(BaseResR.string.color_orange), "--orangeColor"
            )
            val redPicker = TextColorPicker(
                context.getColor(CoreR.color.text_pick_color_red), null,
                context.getString(BaseResR.string.color_red), "--redColor"
            )
            val bluePicker = TextColorPicker(
                context.getColor(CoreR.color.text_pick_color_blue), null,
                context.getString(BaseResR.string.color_blue), "--blueColor"
            )
            val greenPicker = TextColorPicker(
                context.getColor(CoreR.color.text_pick_color_green), null,
                context.getString(BaseResR.string.color_green), "--greenColor"
            )
            val grayPicker = TextColorPicker(
                context.getColor(CoreR.color.text_pick_color_gray), null,
                context.getString(BaseResR.string.color_gray), "--grayColor"
            )

            // defaultTextPicker uses the couiColorLabelTertiary attribute. The "default" list
            // entry instead gets its color from resolveDefaultColor, so the two can differ.
            if (defaultTextPicker == null) {
                defaultTextPicker = TextColorPicker(
                    COUIContextUtil.getAttrColor(context, R.attr.couiColorLabelTertiary), null,
                    context.getString(BaseResR.string.color_default), "default"
                )
            }
            if (textColorPickers.isEmpty()) {
                textColorPickers.add(defaultPicker)
                textColorPickers.add(orangePicker)
                textColorPickers.add(redPicker)
                textColorPickers.add(bluePicker)
                textColorPickers.add(greenPicker)
                textColorPickers.add(grayPicker)
            }
            initTextSizePickers(context)
        }
        textColorChecked.setValue(enabled)
        // Looks up with type code 1. For example, "--redColor" selects the red entry. An unknown
        // key or null gives a null selection, and saving that leaves the stored preference
        // unchanged.
        textColorPicker.setValue(findMatchedPickerColor(1, colorType))
        if (save) saveTextColorType(context, textColorPicker.getValue())
    }

    fun setActiveUnderLineColorType(context: Context, colorType: String?, enabled: Boolean, save: Boolean) {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setActiveUnderLineColorType: enable=" + enabled + ", colorType=" + colorType)
        // initUnderlineColorPickers also fills the wavy-line list if it is empty, so one call
        // prepares both menus.
        if (underlineColorPickers.size == 0) initUnderlineColorPickers(context)
        underlineChecked.setValue(enabled)
        underlinePicker.setValue(findMatchedPickerColor(3, colorType))
        if (save) saveUnderlineColorType(context, underlinePicker.getValue())
    }

    fun setActiveWaveLineColorType(context: Context, colorType: String?, enabled: Boolean, save: Boolean) {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setActiveWaveLineColorType: enable=" + enabled + ", colorType=" + colorType)
        // Guarded by the wavy list's own size, but it shares the underline builder, so the
        // underline list is filled as well if it is empty.
        if (wavyLineColorPickers.size == 0) initUnderlineColorPickers(context)
        wavyLineChecked.setValue(enabled)
        wavyLinePicker.setValue(findMatchedPickerColor(4, colorType))
        if (save) saveWavyLineColorType(context, wavyLinePicker.getValue())
    }

    /**
     * Text color menu click, in the same flow as the other handlers: it updates the selection only
     * on change, sends the type or null to the editor, then saves.
     */
    fun setSelectedPickerColor(context: Context, picker: TextColorPicker?) {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "setSelectedPickerColor picker:" + picker)
        if (textColorPicker.getValue() != picker) {
            textColorPicker.setValue(picker)
        }
        picker?.let {
            richTextView?.setTextColorType(it.type)
        } ?: richTextView?.setTextColorType(null)
        saveTextColorType(context, picker)
    }

    /**
     * Type codes are 1 for text color, 2 for highlight, 3 for underline and 4 for wavy line. The
     * result is the first entry whose type equals colorType. A null colorType returns null without
     * searching, and an empty list also gives null.
     */
    fun findMatchedPickerColor(type: Int, colorType: String?): TextColorPicker? {
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "findMatchedPickerColor colorType:$colorType, type:$type")
        if (colorType == null) return null
        return when (type) {
            1 -> textColorPickers.find { it.type == colorType }
            2 -> highlightColorPickers.find { it.type == colorType }
            3 -> underlineColorPickers.find { it.type == colorType }
            4 -> wavyLineColorPickers.find { it.type == colorType }
            // Unknown types fall back to the text color list
            else -> textColorPickers.find { it.type == colorType }
        }
    }

    /**
     * Reads the saved highlight type, with "default" as the fallback. The highlight list has no
     * "default" entry, so that value is mapped straight to null instead of being searched.
     */
    fun getUseBackGroundColorPicker(context: Context?): TextColorPicker? {
        if (context == null) {
            LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseBackGroundColorPicker context is null return null")
            return null
        }
        val savedType = context.getSharedPreferences("note_mode", Context.MODE_PRIVATE).getString("background_pick_color_type", "default")
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseBackGroundColorPicker textColorPickType:$savedType")
        val picker = if (savedType == "default") findMatchedPickerColor(2, null) else findMatchedPickerColor(2, savedType)
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseBackGroundColorPicker textColorPicker:$picker")
        return picker
    }

    /**
     * Unlike the highlight lookup, "default" is searched here and matches the first text color
     * entry. With nothing saved and the list filled, the default picker is returned.
     */
    fun getUseTextColorPicker(context: Context?): TextColorPicker? {
        if (context == null) {
            LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseTextColorPicker context is null return null")
            return null
        }
        val savedType = context.getSharedPreferences("note_mode", Context.MODE_PRIVATE).getString("text_pick_color_type", "default")
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseTextColorPicker textColorPickType:$savedType")
        val picker = findMatchedPickerColor(1, savedType)
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseTextColorPicker textColorPicker:$picker")
        return picker
    }

    /**
     * When nothing is saved, "--underlineBlueColor" is used, which matches the blue entry built by
     * initUnderlineColorPickers.
     */
    fun getUseUnderLineColorPicker(context: Context?): TextColorPicker? {
        if (context == null) {
            LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseUnderLineColorPicker context is null return null")
            return null
        }
        val savedType = context.getSharedPreferences("note_mode", Context.MODE_PRIVATE).getString("underline_pick_color_type", "--underlineBlueColor")
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseUnderLineColorPicker textColorPickType:" + savedType)
        val picker = findMatchedPickerColor(3, savedType)
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseUnderLineColorPicker textColorPicker:$picker")
        return picker
    }

    /**
     * When nothing is saved, "--underlineGreenColor" is used. Because the wavy list holds the
     * underline entries, only underline keys can match here.
     */
    fun getUseWavyLineColorPicker(context: Context?): TextColorPicker? {
        if (context == null) {
            LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseWavyLineColorPicker context is null return null")
            return null
        }
        val savedType = context.getSharedPreferences("note_mode", Context.MODE_PRIVATE).getString("wavyline_pick_color_type", "--underlineGreenColor")
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseWavyLineColorPicker textColorPickType:" + savedType)
        val picker = findMatchedPickerColor(4, savedType)
        LoggerTags.appDefault.log(Log.DEBUG, "RichTextToolPanelViewModel", "getUseWavyLineColorPicker textColorPicker:$picker")
        return picker
    }
}
