/*
 * Puts a QuoteSpan on each chosen paragraph, or removes them when off.
 */
package com.oplus.richtext.editor.styles

import android.text.Spannable
import com.oplus.richtext.core.spans.QuoteSpan
import com.oplus.richtext.editor.paragraph.Paragraph

class QuoteStyle : ParagraphStyle<Boolean, QuoteSpan>() {
    override fun applyToParagraphs(text: Spannable, paragraphs: List<Paragraph>, value: Boolean) {
        // Old quote spans go first, so a paragraph never holds two.
        removeSpans(text, paragraphs, QuoteSpan::class.java)
        if (value) paragraphs.forEach { setParagraphSpan(text, QuoteSpan(), it.start, it.end) }
    }
}
