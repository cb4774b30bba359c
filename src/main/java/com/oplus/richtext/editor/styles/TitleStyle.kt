package com.oplus.richtext.editor.styles

import android.text.Spannable
import com.oplus.richtext.core.spans.TitleSpan
import com.oplus.richtext.editor.paragraph.Paragraph

/**
 * A title paragraph of size [size]; the title levels exclude each other.
 */
open class TitleStyle(private val size: Float = 1.5f) : ParagraphStyle<Boolean, TitleSpan>() {
    override fun applyToParagraphs(text: Spannable, paragraphs: List<Paragraph>, value: Boolean) {
        // Any earlier title level goes first, so a paragraph holds at most one TitleSpan; false
        // only clears.
        removeSpans(text, paragraphs, TitleSpan::class.java)
        if (value) paragraphs.forEach { setParagraphSpan(text, TitleSpan(size), it.start, it.end) }
    }
}
