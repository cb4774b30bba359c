package com.oplus.richtext.editor.utils

import android.text.Spannable
import com.oplus.richtext.core.spans.CharacterSpan
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.styles.CharacterStyle

/**
 * Removes character styles from a text.
 */
object SpanStyleHelper {
    /**
     * Removes the character spans in [range], or in the whole text when it is null; the parts of
     * a span outside the range stay.
     */
    @JvmStatic
    fun clearStyles(text: Spannable, range: ParagraphRange?) {
        val start = range?.start ?: 0
        val end = range?.end ?: text.length
        text.getSpans(start, end, CharacterSpan::class.java).forEach {
            val spanStart = text.getSpanStart(it)
            val spanEnd = text.getSpanEnd(it)
            text.removeSpan(it)
            if (spanStart < start) CharacterStyle.setSpan(text, it, spanStart, start)
            if (spanEnd > end) CharacterStyle.setSpan(text, it.clone(), end, spanEnd)
        }
    }
}
