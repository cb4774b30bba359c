package com.oplus.richtext.editor.utils

import android.text.Spannable
import com.oplus.richtext.core.spans.CharacterSpan
import com.oplus.richtext.editor.paragraph.ParagraphRange

/**
 * Removes character styles from a text.
 */
object SpanStyleHelper {
    /** Removes the character spans in [range], or in the whole text when it is null. */
    @JvmStatic
    fun clearStyles(text: Spannable, range: ParagraphRange?) {
        val start = range?.start ?: 0
        val end = range?.end ?: text.length
        // Spans overlapping the range are removed whole, including their parts outside it.
        text.getSpans(start, end, CharacterSpan::class.java).forEach { text.removeSpan(it) }
    }
}
