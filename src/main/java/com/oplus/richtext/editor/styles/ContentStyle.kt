package com.oplus.richtext.editor.styles

import android.text.Spannable
import com.oplus.richtext.core.spans.TitleSpan
import com.oplus.richtext.editor.paragraph.Paragraph

/**
 * Plain body text: takes the title level off the paragraphs.
 */
class ContentStyle : ParagraphStyle<Boolean, TitleSpan>() {
    override fun applyToParagraphs(text: Spannable, paragraphs: List<Paragraph>, value: Boolean) {
        // A false value changes nothing. Other paragraph styles stay; only the title level goes.
        if (value) removeSpans(text, paragraphs, TitleSpan::class.java)
    }
}
