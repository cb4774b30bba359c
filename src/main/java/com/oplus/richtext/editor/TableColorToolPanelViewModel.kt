/*
 * Holds the table color panel's state: a fixed list of color pickers, the selected picker, and
 * per-color flags derived from that selection for data-bound radio buttons to observe.
 * initColorPickers builds the list from resources and then replays the last arguments given to
 * updateActiveColor, so the two can be called in either order. A click goes through
 * onColorTypeClicked, which toggles between a color and the Default picker. The chosen picker is
 * sent to tableColorPanel as JSON without its themeWrapper field.
 */
package com.oplus.richtext.editor

import android.content.Context
import android.util.Log
import android.view.ContextThemeWrapper
import android.widget.RadioButton
import androidx.annotation.ColorRes
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.oplus.note.logger.AppLogger
import com.oplus.richtext.editor.view.TableColorPanel
import kotlin.jvm.JvmStatic

class TableColorToolPanelViewModel : ViewModel() {

    companion object {

        private const val TAG = "TableColorToolPanelViewModel"

        /**
         * Formats the resolved color as #AARRGGBB, alpha first, with each byte as two uppercase
         * hex digits; for example, a resolved 0xFF336699 gives "#FF336699". Shifting the signed
         * Int is harmless because every byte is masked with 0xFF.
         */
        fun colorToHex(@ColorRes color: Int, context: Context): String {
            val colorInt = ContextCompat.getColor(context, color)
            return String.format(
                "#%02X%02X%02X%02X",
                colorInt shr 24 and 0xFF,
                colorInt shr 16 and 0xFF,
                colorInt shr 8 and 0xFF,
                colorInt and 0xFF
            )
        }

        /**
         * With requireAll = false, the binding calls this when either attribute is set and passes
         * false for an unset one, so without isNeedScale the state toggles but the size stays.
         */
        @BindingAdapter(requireAll = false, value = ["isTableColorActivated", "isNeedScale"])
        @JvmStatic
        fun bindTableColorState(view: RadioButton, activated: Boolean, needScale: Boolean) {
            view.isActivated = activated
            if (needScale) {
                // Scaling back to 1.0 when inactive undoes the enlargement of a previously
                // selected button.
                val scaleValue = if (activated) 1.2F else 1.0F
                view.scaleX = scaleValue
                view.scaleY = scaleValue
            }
        }
    }

    /**
     * Skips only the field named themeWrapper during serialization, so the JSON sent to the panel
     * carries text, color, type and isDark but no Context object.
     */
    private class ThemeWrapperExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            return if (f.name != "themeWrapper") {
                false
            } else {
                true
            }
        }
    }

    @Keep
    data class TablePanelColorPicker(
        private val text: String,
        private var color: String,
        private var type: String,
        private var isDark: Boolean,
        private val themeWrapper: ContextThemeWrapper,
    ) {
        val getThemeWrapper
            get() = themeWrapper

        val getType: String
            get() = type

        /**
         * This is the only mutation after construction, and it changes the shared instance held in
         * pickers, so the change persists for later selections of that picker.
         */
        fun disableDark() {
            isDark = false
        }
    }

    /**
     * Receives the selected picker as JSON; while it is null, the selection still updates but
     * nothing is forwarded.
     */
    var tableColorPanel: TableColorPanel? = null

    private val gson =
        GsonBuilder().addSerializationExclusionStrategy(ThemeWrapperExclusionStrategy()).create()

    /**
     * Picker for the lowercase "default" type in updateActiveColor; it is created on first use and
     * reused afterwards.
     */
    private var defaultPicker: TablePanelColorPicker? = null
    private val countLiveData: MutableLiveData<Int> = MutableLiveData(1)
    private val textLiveData: MutableLiveData<String> = MutableLiveData("")
    val enabledLiveData: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * Every isXxxSelected flag below is mapped from this, and it holds null when a lookup finds no
     * picker.
     */
    val selectedPicker: MutableLiveData<TablePanelColorPicker?> =
        MutableLiveData<TablePanelColorPicker?>()
    private val pickers: java.util.ArrayList<TablePanelColorPicker> =
        java.util.ArrayList<TablePanelColorPicker>()

    val isExpanded: MutableLiveData<Boolean> = MutableLiveData(false)


    /**
     * Clicking the type that is already selected falls back to the Default picker, and any other
     * type selects its matching picker. For example, with dark_red selected, a dark_red click
     * selects Default and a dark_blue click selects dark_blue. A type with no picker, or an empty
     * list, leaves null, and nothing is sent to the panel.
     */
    fun onColorTypeClicked(clickTextColorType: String) {
        val availablePickerStyleCurrent = selectedPicker.value
        if (availablePickerStyleCurrent?.getType == clickTextColorType) {
            selectedPicker.value = pickers.firstOrNull { it.getType == "Default" }
        } else {
            selectedPicker.value = pickers.firstOrNull { it.getType == clickTextColorType }
        }
        // Default loses its dark flag before serializing, so the JSON carries isDark false.
        // Assigning the same instance again dispatches the changed object to observers.
        selectedPicker.value?.apply {
            if (getType == "Default") { disableDark() }
            selectedPicker.value = this
            tableColorPanel?.setTableColorType(gson.toJson(this))
        }
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "activatedTableColorPicker value${selectedPicker.value}")
    }


    /**
     * Each flag is true only on an exact, case-sensitive type match, so a picker typed "default"
     * in lowercase leaves isDefaultSelected false. A null selection makes every flag false.
     */
    val isDefaultSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "Default" }
    val isDarkOrangeSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "dark_orange" }
    val isDarkRedSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "dark_red" }
    val isDarkBlueSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "dark_blue" }
    val isDarkGreenSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "dark_green" }
    val isDarkGreySelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "dark_grey" }

    val isLightOrangeSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "light_orange" }
    val isLightRedSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "light_red" }
    val isLightBlueSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "light_blue" }
    val isLightGreenSelected: LiveData<Boolean> =
        selectedPicker.map { it?.getType == "light_green" }

    /**
     * These hold the last arguments to updateActiveColor, which initColorPickers replays; they
     * start empty and enabled.
     */
    private var colorType : String = ""
    private var enabled : Boolean = true

    /**
     * Rebuilds the list in a fixed order: Default first, then five dark and five light colors,
     * each with its localized label, hex color and theme. The Default entry stores the literal
     * "Default" instead of a hex value.
     */
    fun initColorPickers(context: Context) {
        pickers.clear()
        if (pickers.isEmpty()) {
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_default),
                    color = "Default",
                    type = "Default",
                    isDark = false,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_default_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_dark_orange),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_dark_orange, context),
                    type = "dark_orange",
                    isDark = true,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_dark_orange_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_dark_red),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_dark_red, context),
                    type = "dark_red",
                    isDark = true,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_dark_red_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_dark_blue),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_dark_blue, context),
                    type = "dark_blue",
                    isDark = true,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_dark_blue_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_dark_green),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_dark_green, context),
                    type = "dark_green",
                    isDark = true,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_dark_green_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_dark_gray),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_dark_grey, context),
                    type = "dark_grey",
                    isDark = true,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_dark_gray_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_light_orange),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_light_orange, context),
                    type = "light_orange",
                    isDark = false,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_light_orange_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_light_red),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_light_red, context),
                    type = "light_red",
                    isDark = false,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_light_red_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_light_blue),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_light_blue, context),
                    type = "light_blue",
                    isDark = false,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_light_blue_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_light_green),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_light_green, context),
                    type = "light_green",
                    isDark = false,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_light_green_style)
                )
            )
            pickers.add(
                TablePanelColorPicker(
                    text = context.getString(com.oplus.note.baseres.R.string.color_light_gray),
                    color = colorToHex(com.oplus.richtext.core.R.color.real_color_light_grey, context),
                    type = "light_grey",
                    isDark = false,
                    themeWrapper = ContextThemeWrapper(context, R.style.color_light_grey_style)
                )
            )
        }
        // Reapplies the stored selection against the new list. On a fresh model colorType is
        // empty, matches no picker, and yields the fallback Default picker.
        updateActiveColor(context, colorType, enabled)
    }

    /**
     * Stores its arguments first so that a later initColorPickers can repeat the lookup. Any type
     * other than lowercase "default" returns its matching picker, or else a new Default picker
     * with isDark true that is not added to pickers; for example, "dark_blue" before
     * initColorPickers gives that fallback.
     */
    fun updateActiveColor(context: Context, colorType: String, enable: Boolean) {
        this.enabled = enable
        this.colorType = colorType
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "activeTextColorType: enable=$enable, colorType=$colorType")
        selectedPicker.value = if (colorType != "default") {
            pickers.firstOrNull { it.getType == colorType } ?: TablePanelColorPicker(
                text = context.getString(com.oplus.note.baseres.R.string.color_default),
                color = "Default",
                type = "Default",
                isDark = true,
                themeWrapper = ContextThemeWrapper(context, R.style.color_default_style)
            )
        } else {
            // Lowercase "default" maps to a separate transparent picker typed "default", built
            // once and cached, for which isDefaultSelected stays false.
            defaultPicker ?: TablePanelColorPicker(
                text = context.getString(com.oplus.note.baseres.R.string.color_default),
                color = colorToHex(com.oplus.richtext.core.R.color.transparent, context),
                type = "default",
                isDark = true,
                themeWrapper = ContextThemeWrapper(context, R.style.color_default_style)
            ).apply {
                defaultPicker = this
            }
        }
        // This is published on every call, even when only the enabled flag changed.
        enabledLiveData.value = enable
    }
}
