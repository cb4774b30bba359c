/*
 * Puts an AlignSpan with the given Layout.Alignment on each paragraph that ParagraphStyle picks
 * from the range.
 */
package com.oplus.richtext.editor.styles

import android.text.Layout
import android.text.Spannable
import com.oplus.richtext.core.spans.AlignSpan
import com.oplus.richtext.core.spans.BulletItemSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.editor.paragraph.Paragraph

/**
 * Paragraph alignment; list paragraphs keep the normal alignment.
 */
class AlignmentStyle : ParagraphStyle<Layout.Alignment, AlignSpan>() {
    /**
     * Old AlignSpans are removed from every chosen paragraph. New ones go only on paragraphs
     * without a number, bullet or to-do item, so list paragraphs end with no alignment span.
     */
    override fun applyToParagraphs(text: Spannable, paragraphs: List<Paragraph>, value: Layout.Alignment) {
        removeSpans(text, paragraphs, AlignSpan::class.java)
        paragraphs.filter {
            text.getSpans(it.start, it.end, ListItemSpan::class.java).isEmpty() &&
                text.getSpans(it.start, it.end, BulletItemSpan::class.java).isEmpty() &&
                text.getSpans(it.start, it.end, CheckBoxSpan::class.java).isEmpty()
        }.forEach { setParagraphSpan(text, AlignSpan(value), it.start, it.end) }
    }
}
