/*
 * Turns rich-text toolbar actions into calls on an optional web view container. onRichStyleClick
 * checks which style was clicked, casts the generic value to the type that style carries and
 * forwards it to the container. Text sizes are scaled by a base size that setContentAttributes can
 * replace, so that call must come before size clicks for the new base to apply. The other two
 * overrides only write to the log.
 */
package com.nearme.note.activity.richedit.webview

import android.content.Context
import android.text.Layout
import android.util.DisplayMetrics
import logger.AppLog
import com.nearme.note.MyApplication
import com.nearme.note.util.WindowInsetsUtil
import com.oplus.richtext.core.spans.RichSpan
import com.oplus.richtext.editor.styles.AidTextStyle
import com.oplus.richtext.editor.styles.AlignmentStyle
import com.oplus.richtext.editor.styles.BoldStyle
import com.oplus.richtext.editor.styles.CheckboxStyle
import com.oplus.richtext.editor.styles.ColorStyle
import com.oplus.richtext.editor.styles.ContentStyle
import com.oplus.richtext.editor.styles.FontColorStyle
import com.oplus.richtext.editor.styles.ItalicStyle
import com.oplus.richtext.editor.styles.NumberStyle
import com.oplus.richtext.editor.styles.RichStyle
import com.oplus.richtext.editor.styles.SmallTitleStyle
import com.oplus.richtext.editor.styles.StrikethroughStyle
import com.oplus.richtext.editor.styles.SubTitleStyle
import com.oplus.richtext.editor.styles.SubscriptStyle
import com.oplus.richtext.editor.styles.SuperscriptStyle
import com.oplus.richtext.editor.styles.TextSizeStyle
import com.oplus.richtext.editor.styles.TitleStyle
import com.oplus.richtext.editor.styles.UnderlineStyle
import com.oplus.richtext.editor.view.RichToolbarListener
import toast.ToastHelper
import webview.WebViewContainer

/**
 * The container defaults to null; without it every style click is still logged and returns true,
 * but nothing is applied.
 */
class RichToolbarListenerImpl(private val webViewContainer: WebViewContainer? = null): RichToolbarListener {
    // Default density relative to the baseline density
    private val defaultDensity: Float by lazy { WindowInsetsUtil.getDefaultDensity().div(DisplayMetrics.DENSITY_DEFAULT.toFloat()) }

    /**
     * Taken from the application object and used only to show the toast in the checkbox branch.
     */
    private val context: Context = MyApplication.appContext

    /**
     * Base size multiplied by the TextSizeStyle value; it starts at 16 until setContentAttributes
     * replaces it.
     */
    private var defaultContentTextSize: Float = DEFAULT_CONTENT_TEXT_SIZE

    companion object {
        const val TAG = "RichToolbarListenerImpl"
        /**
         * Heading keys passed as the second argument of setHeading.
         */
        const val TITLE = "title"
        const val SMALL_TITLE = "smalltitle"
        const val SUB_TITLE = "subtitle"
        /**
         * Alignment keys sent to setAlignment.
         */
        const val ALIGN_RIGHT = "right"
        const val ALIGN_LEFT = "left"
        const val ALIGN_CENTER = "center"

        private const val DEFAULT_CONTENT_TEXT_SIZE = 16f
    }

    /**
     * Only logs; no style is applied to the container here.
     */
    override fun <V : Any?, C : RichSpan> flushCharacterStyles(style: RichStyle<V, C>, value: V) {
        AppLog.logger.log(TAG, "flushCharacterStyles: style=${style}, value=$value")
    }

    override fun <V : Any?, C : RichSpan> onRichStyleClick(
        style: RichStyle<V, C>,
        value: V,
        isViewMode: Boolean,
        showSoftForce: Boolean
    ): Boolean {
        AppLog.logger.log(TAG, "onRichStyleClick: style=${style}, value=$value, isViewMode =${isViewMode}, showSoftForce=${showSoftForce}")
        // Each branch casts value to the type that style is expected to carry, so a value of
        // another type, or null, throws. There is no else branch, so an unlisted style does
        // nothing and still returns true.
        when (style) {
            is BoldStyle -> webViewContainer?.setBold(value as Boolean)
            is ItalicStyle -> webViewContainer?.setItalic(value as Boolean)
            is UnderlineStyle -> webViewContainer?.setUnderline(value as Boolean)
            is StrikethroughStyle -> webViewContainer?.setStrikethrough(value as Boolean)
            is FontColorStyle -> {
                (value as Int).run {
                    // A colour of 0 clears the font colour instead of setting it; any other Int is
                    // passed through unchanged.
                    if (this == 0) {
                        webViewContainer?.clearFontColor()
                    } else {
                        webViewContainer?.setFontColor(this)
                    }
                }
            }

            is TextSizeStyle -> (value as Int).run {
                // With the default base of 16 and a value of 2 this gives 32f, sent as 32. toInt
                // truncates, so a base of 15.5 with a value of 1 sends 15.
                val textSizeInPixel = defaultContentTextSize * this
                webViewContainer?.setTextSize(textSizeInPixel.toInt())
            }

            is SuperscriptStyle -> webViewContainer?.setSuperscript(value as Boolean)
            is SubscriptStyle -> webViewContainer?.setSubscript(value as Boolean)
            is NumberStyle -> webViewContainer?.setNumber(value as Boolean)
            is CheckboxStyle -> {
                webViewContainer?.setCheckbox(value as Boolean)
                // The toast is shown on every checkbox click, whether the value is true or false.
                ToastHelper.show(context, 2)
            }

            is AlignmentStyle -> (value as Layout.Alignment).run {
                // ALIGN_NORMAL, and any value other than the two matched here, falls to "left".
                val align = when (this) {
                    Layout.Alignment.ALIGN_CENTER -> ALIGN_CENTER
                    Layout.Alignment.ALIGN_OPPOSITE -> ALIGN_RIGHT
                    else -> ALIGN_LEFT
                }
                webViewContainer?.setAlignment(align)
            }

            is TitleStyle -> {
                AppLog.logger.log(TAG, "TitleStyle style")
                // All three heading branches send the same Boolean and differ only in the heading
                // key.
                webViewContainer?.setHeading(value as Boolean, TITLE)
            }

            is SmallTitleStyle -> {
                AppLog.logger.log(TAG, "SmallTitleStyle style")
                webViewContainer?.setHeading(value as Boolean, SMALL_TITLE)
            }

            is SubTitleStyle -> {
                AppLog.logger.log(TAG, "SubTitleStyle style")
                webViewContainer?.setHeading(value as Boolean, SUB_TITLE)
            }

            is ContentStyle -> {
                AppLog.logger.log(TAG, "ContentStyle style")
                webViewContainer?.setContent(content = value as Boolean)
            }

            is ColorStyle -> {
                AppLog.logger.log(TAG, "ColorStyle style")
                // This branch expects a String, while FontColorStyle expects an Int.
                webViewContainer?.setColor(value as String)
            }

            is AidTextStyle -> {
                AppLog.logger.log(TAG, "AidTextStyle style")
                webViewContainer?.setAidText(value as Boolean)
            }
        }
        // Returned for every style, including one with no branch above.
        return true
    }

    fun setContentAttributes(
        textSize: Float
    ) {
        // Only later TextSizeStyle clicks use the new base; sizes that were already sent stay as
        // they are.
        defaultContentTextSize = textSize
    }

    override fun updateRichButtonsState() {
        // Only logs; no button state is read or changed.
        AppLog.logger.log(TAG, "updateRichButtonsState: ")
    }
}
