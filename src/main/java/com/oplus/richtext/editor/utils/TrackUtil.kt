/*
 * Reports text-style and block-apply clicks to OplusTrack. reportTextStyle maps the second
 * hyphen-separated part of a style string to type 0, 1 or 2 and sends nothing for other names.
 * reportBlockApply sends only when blockEditor is true.
 */
package com.oplus.richtext.editor.utils

import android.content.Context
import com.oplus.statistics.OplusTrack
import kotlin.jvm.JvmStatic

object TrackUtil {

    @JvmStatic
    fun reportTextStyle(context: Context, style: String?) {
        if (style.isNullOrBlank()) return

        // Example: "Font-Serif-Regular" splits into three parts and reports type 0; "Serif-Bold"
        // has two parts and is ignored.
        val styleName = style.trim().split("-")

        if (styleName.size < 3) return

        when (styleName[1].trim()) {
            "Serif" -> {
                val item = mutableMapOf<String, String>().apply {
                    this["text_style_type"] = 0.toString()
                }
                // The text-style events use the application context, while reportBlockApply passes
                // the given context as is.
                OplusTrack.onCommon(
                    context.applicationContext, "2001027",
                    "event_click_text_style",
                    item
                )
            }

            "HYRunYuan" -> {
                val item = mutableMapOf<String, String>().apply {
                    this["text_style_type"] = 1.toString()
                }
                OplusTrack.onCommon(
                    context.applicationContext, "2001027",
                    "event_click_text_style",
                    item
                )
            }

            "ELEYANGxYufan" -> {
                val item = mutableMapOf<String, String>().apply {
                    this["text_style_type"] = 2.toString()
                }
                OplusTrack.onCommon(
                    context.applicationContext, "2001027",
                    "event_click_text_style",
                    item
                )
            }
        }
    }

    @JvmStatic
    fun reportBlockApply(context: Context, type: String, blockEditor: Boolean) {
        if (blockEditor) {
            OplusTrack.onCommon(
                context,
                "2001027",
                "block_editor_rich_text_apply",
                hashMapOf("key_click_type" to type)
            )
        }
    }
}
