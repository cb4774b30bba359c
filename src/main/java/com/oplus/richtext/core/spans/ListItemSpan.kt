package com.oplus.richtext.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * One paragraph of an [OrderedListSpan], drawn with its number ("1.", "2.", ...) in the margin.
 */
class ListItemSpan(private val margin: Int = DEFAULT_MARGIN) : LeadingMarginSpan, ParagraphSpan {

    /**
     * The number of this item: one more than the items of the same list that start before it.
     * An item outside any ordered list counts as the first.
     */
    fun getNumber(text: Spanned): Int {
        val start = text.getSpanStart(this)
        // A span no longer in the text is numbered 1.
        if (start < 0) return 1
        // Of the ordered lists over this item's first character that start at or before it, the
        // one starting last counts.
        val list = text.getSpans(start, start + 1, OrderedListSpan::class.java)
            .filter { text.getSpanStart(it) <= start }
            .maxByOrNull { text.getSpanStart(it) } ?: return 1
        val listStart = text.getSpanStart(list)
        return 1 + text.getSpans(listStart, start, ListItemSpan::class.java).count {
            val itemStart = text.getSpanStart(it)
            // Only items starting from listStart up to just before this one count. For example,
            // items at 0, 5 and 9 in a list from 0 give the item at 9 the number 3.
            it !== this && itemStart in listStart until start
        }
    }

    override fun getLeadingMargin(first: Boolean): Int = margin

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        if (!first || text !is Spanned || text.getSpanStart(this) != start) return
        c.drawText("${getNumber(text)}.", x.toFloat(), baseline.toFloat(), p)
    }

    companion object {
        const val DEFAULT_MARGIN = 48
    }
}
