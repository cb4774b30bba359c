package com.oplus.richtext.editor.listener

import android.text.Spannable
import android.text.Spanned
import android.util.SparseBooleanArray
import com.coloros.richtext.editor.view.RichEditText
import com.oplus.richtext.core.spans.AlignSpan
import com.oplus.richtext.core.spans.BulletItemSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.ListSpan
import com.oplus.richtext.core.spans.ParagraphSpan
import com.oplus.richtext.core.spans.QuoteSpan
import com.oplus.richtext.core.spans.TitleSpan
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.core.spans.checkbox.CheckState
import com.oplus.richtext.editor.paragraph.Paragraph
import com.oplus.richtext.editor.paragraph.ParagraphLayout

/**
 * Keeps paragraph styles on whole paragraphs while the text changes: a paragraph span that an
 * edit stretched over several paragraphs (a new line typed in a list item, pasted lines) becomes
 * one span per paragraph, so the list goes on in the new line; lists cover their items.
 */
open class ParagraphListener {

    open fun refreshParagraphSpans(editText: RichEditText, deletedSpanChars: SparseBooleanArray) {
        val text = editText.text ?: return
        val layout = ParagraphLayout().apply { update(text) }
        for (span in text.getSpans(0, text.length, ParagraphSpan::class.java)) {
            val covered = coveredParagraphs(text, span, layout)
            if (covered.isEmpty()) {
                text.removeSpan(span)
                continue
            }
            // The first paragraph keeps the original span, so a ticked box stays ticked there.
            // Later paragraphs get fresh copies, and new boxes start unchecked. A span type that
            // copyOf doesn't know shrinks to the first paragraph only.
            covered.forEachIndexed { index, paragraph ->
                val target = if (index == 0) span else copyOf(span) ?: return@forEachIndexed
                setSpan(text, target, paragraph.start, paragraph.end)
            }
        }
        for (list in text.getSpans(0, text.length, ListSpan::class.java)) {
            val covered = coveredParagraphs(text, list, layout)
            if (covered.isEmpty()) {
                text.removeSpan(list)
            } else {
                // A list always ends up running from its first covered paragraph to its last,
                // taking in the lines typed inside it.
                setSpan(text, list, covered.first().start, covered.last().end)
            }
        }
    }

    /** Called when the selection of [editText] moves, so the toolbar can show its styles. */
    open fun onSelectionChanged(editText: RichEditText, selStart: Int, selEnd: Int) {}

    // the paragraphs a span touches; a span that ends just after a '\n' also holds the new line
    private fun coveredParagraphs(text: Spannable, span: Any, layout: ParagraphLayout): List<Paragraph> {
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        // An empty span counts for the paragraph it sits in or at the edge of. For example, in
        // "ab\ncd" a span 0..3 covers "ab" (0..2) and, because it ends after the '\n', also "cd"
        // (3..5).
        return layout.paragraphs.filter {
            (it.start < end && it.end >= start) || (start == end && it.start <= start && start <= it.end) ||
                (it.start == end && start < end && text[end - 1] == '\n')
        }
    }

    companion object {
        /** Sets a paragraph span; an empty one takes in the text typed at its place. */
        fun setSpan(text: Spannable, span: Any, start: Int, end: Int) {
            // Text typed at the end of a non-empty span joins it, while text typed at its start
            // does not.
            text.setSpan(span, start, end, if (start == end) Spanned.SPAN_INCLUSIVE_INCLUSIVE else Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }

    /**
     * These are fresh spans for the extra paragraphs. Boxes start unchecked, while alignment and
     * title size carry over.
     */
    private fun copyOf(span: Any): Any? = when (span) {
        is ListItemSpan -> ListItemSpan()
        is BulletItemSpan -> BulletItemSpan()
        is CheckBoxSpan -> CheckBoxSpan(CheckState.UNCHECKED)
        is AlignSpan -> AlignSpan(span.alignment)
        is TitleSpan -> TitleSpan(span.sizeChange)
        is QuoteSpan -> QuoteSpan()
        else -> null
    }
}
