package com.oplus.richtext.core.spans.checkbox

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.ParagraphSpan

/**
 * A to-do paragraph: a box in the margin, ticked when [checkState] is checked; a tap on the box
 * toggles it.
 */
class CheckBoxSpan(var checkState: CheckState = CheckState.UNCHECKED) : LeadingMarginSpan, ParagraphSpan {
    /**
     * This reads the same field as checkState but can't be set through this name.
     */
    val state: CheckState
        get() = checkState

    /**
     * Same margin as a numbered item, so boxes line up with list numbers.
     */
    override fun getLeadingMargin(first: Boolean): Int = ListItemSpan.DEFAULT_MARGIN

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        // Draws the box only on the first line of the paragraph where this span starts.
        if (!first || text !is Spanned || text.getSpanStart(this) != start) return
        c.drawText(if (checkState.isChecked()) "\u2611" else "\u2610", x.toFloat(), baseline.toFloat(), p)
    }
}
