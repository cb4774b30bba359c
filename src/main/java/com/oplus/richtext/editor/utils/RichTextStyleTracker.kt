package com.oplus.richtext.editor.utils

import android.content.Context
import com.oplus.statistics.OplusTrack

/**
 * Counts the clicks on the style buttons of the table tool panel.
 */
object RichTextStyleTracker {
    /** [style] 1 bold, 2 italic, 3 underline, 4 strikethrough. */
    @JvmStatic
    fun trackStyleClick(style: Int, context: Context) {
        // The style number is sent as a string under the key "style".
        OplusTrack.onCommon(context, "2001027", "event_table_text_style", mapOf("style" to style.toString()))
    }
}
