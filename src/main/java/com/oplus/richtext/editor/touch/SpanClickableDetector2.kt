package com.oplus.richtext.editor.touch

import android.text.Spanned
import android.view.MotionEvent
import android.widget.TextView
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan

/**
 * Finds taps on the box of a to-do paragraph (the margin left of its text) and reports them to
 * [callbacks], which is the text view itself.
 */
class SpanClickableDetector2<T : CheckBoxSpan>(
    private val spanClass: Class<T>,
    private val callbacks: EditorCallbacks
) {
    private var downSpan: T? = null

    /** @return true when the event is a tap on a box and is consumed */
    fun detect(event: MotionEvent): Boolean {
        // The callbacks must be the text view itself; otherwise every event passes through
        // unconsumed.
        val view = callbacks as? TextView ?: return false
        val text = view.text as? Spanned ?: return false
        val layout = view.layout ?: return false
        // Touch position in layout coordinates: padding removed, scroll added.
        val y = event.y.toInt() - view.totalPaddingTop + view.scrollY
        val x = event.x.toInt() - view.totalPaddingLeft + view.scrollX
        val line = layout.getLineForVertical(y)
        val offset = layout.getLineStart(line)
        // Only a span starting at its line's start counts, and only for a tap left of its leading
        // margin, on the box.
        val span = text.getSpans(offset, offset, spanClass).firstOrNull {
            text.getSpanStart(it) == offset && x < it.getLeadingMargin(true)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downSpan = span
            MotionEvent.ACTION_UP -> {
                val tapped = downSpan
                downSpan = null
                // A tap is a down and an up on the same box; sliding onto or off a box changes
                // nothing.
                if (tapped != null && tapped === span) {
                    callbacks.onCheckBoxClick(text.getSpanStart(span), text.getSpanEnd(span), !span.checkState.isChecked())
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> downSpan = null
        }
        // Other events over a box also report true.
        return span != null
    }
}
