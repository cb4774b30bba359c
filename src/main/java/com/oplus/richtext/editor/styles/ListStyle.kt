package com.oplus.richtext.editor.styles

import android.text.Spannable
import com.oplus.richtext.core.spans.BulletItemSpan
import com.oplus.richtext.core.spans.BulletSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.ListSpan
import com.oplus.richtext.core.spans.OrderedListSpan
import com.oplus.richtext.core.spans.ParagraphSpan
import com.oplus.richtext.core.spans.UnorderedListSpan
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.editor.paragraph.Paragraph

/**
 * A list style (numbered, bulleted or to-do): the paragraphs become items of one list; the list
 * styles exclude each other and alignment. Off, the paragraphs leave their list, which keeps the
 * items before and after them.
 */
abstract class ListStyle<C : ParagraphSpan> : ParagraphStyle<Boolean, C>() {

    abstract fun newItem(): Any

    /** The list span that holds the items, or null for items without a list. */
    open fun newList(): ListSpan? = null

    override fun applyToParagraphs(text: Spannable, paragraphs: List<Paragraph>, value: Boolean) {
        // Any item or alignment goes first, so a paragraph holds one list kind at most. This runs
        // when turning the style off as well.
        removeSpans(text, paragraphs, ListItemSpan::class.java, BulletItemSpan::class.java, CheckBoxSpan::class.java,
            com.oplus.richtext.core.spans.AlignSpan::class.java)
        // Cutting before the return means turning the style off still splits the list around these
        // paragraphs.
        cutLists(text, paragraphs.first().start, paragraphs.last().end)
        if (!value) return
        paragraphs.forEach { setParagraphSpan(text, newItem(), it.start, it.end) }
        newList()?.let { list ->
            // joins the lists of the same kind right before and after
            var start = paragraphs.first().start
            var end = paragraphs.last().end
            // Only lists of this very class join. For example, numbered 0..9 and new items over
            // 10..15 give one OrderedListSpan over 0..15, numbered on from the old items.
            for (other in text.getSpans(maxOf(start - 1, 0), minOf(end + 1, text.length), list.javaClass)) {
                start = minOf(start, text.getSpanStart(other))
                end = maxOf(end, text.getSpanEnd(other))
                text.removeSpan(other)
            }
            setParagraphSpan(text, list, start, end)
        }
    }

    // takes start..end out of the lists that overlap it; their parts before and after stay lists
    private fun cutLists(text: Spannable, start: Int, end: Int) {
        for (list in text.getSpans(start, end, ListSpan::class.java)) {
            val listStart = text.getSpanStart(list)
            val listEnd = text.getSpanEnd(list)
            if (listEnd < start || listStart > end) continue
            text.removeSpan(list)
            // Each kept part stops one character short of the cut, leaving out the '\n' between.
            // For example, a list over 0..20 cut at 8..12 keeps 0..7 and 13..20.
            if (listStart < start - 1) setParagraphSpan(text, list, listStart, start - 1)
            if (listEnd > end + 1) setParagraphSpan(text, copyOf(list), end + 1, listEnd)
        }
    }

    /**
     * The part after the cut gets a list of the same kind; any other kind becomes a BulletSpan.
     */
    private fun copyOf(list: ListSpan): ListSpan = when (list) {
        is OrderedListSpan -> OrderedListSpan()
        is UnorderedListSpan -> UnorderedListSpan()
        else -> BulletSpan()
    }
}
