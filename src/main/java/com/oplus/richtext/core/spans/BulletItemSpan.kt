/*
 * Indents a bulleted list's paragraph by margin and draws one bullet at its start.
 */
package com.oplus.richtext.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * One paragraph of a bulleted list, drawn with a bullet in the margin.
 */
class BulletItemSpan(private val margin: Int = ListItemSpan.DEFAULT_MARGIN) : LeadingMarginSpan, ParagraphSpan {
    override fun getLeadingMargin(first: Boolean): Int = margin

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        // Only the line where the span begins gets the bullet; wrapped lines and later paragraphs
        // under the same span draw nothing.
        if (!first || text !is Spanned || text.getSpanStart(this) != start) return
        c.drawText("\u2022", x.toFloat(), baseline.toFloat(), p)
    }
}
