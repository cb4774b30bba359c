package com.oplus.richtext.editor.styles

import android.text.Spannable
import android.text.Spanned
import com.coloros.richtext.editor.view.RichEditText
import com.oplus.richtext.core.spans.CharacterSpan
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.undo.UndoItem

/**
 * A style that is on or off over characters. On an empty selection it holds for the text typed
 * next at the cursor.
 */
abstract class CharacterStyle<C : CharacterSpan>(private val spanClass: Class<C>) : RichStyle<Boolean, C>() {

    abstract fun newSpan(): C

    /** Whether [span] carries the value that [newSpan] puts on; only such spans join the new one. */
    protected open fun sameValue(span: C): Boolean = true

    override fun applyToRange(editText: RichEditText, range: ParagraphRange?, value: Boolean?, undoItem: UndoItem?): Boolean {
        val text = editText.text ?: return false
        if (range == null || value == null) return false
        var start = range.start
        var end = range.end
        val spans = text.getSpans(start, end, spanClass)
        if (value) {
            // joins the spans of the same value that overlap or touch the range into one (getSpans
            // leaves out the ones that only touch it)
            val around = text.getSpans(maxOf(0, start - 1), minOf(text.length, end + 1), spanClass)
            for (span in around.filter { text.getSpanEnd(it) >= range.start && text.getSpanStart(it) <= range.end && sameValue(it) }) {
                start = minOf(start, text.getSpanStart(span))
                end = maxOf(end, text.getSpanEnd(span))
                text.removeSpan(span)
            }
            setSpan(text, newSpan(), start, end)
        } else {
            // keeps the parts of each span outside the range
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                if (spanEnd <= start && start != end || spanStart >= end && start != end) continue
                text.removeSpan(span)
                if (spanStart < start) {
                    if (start == end) text.setSpan(span, spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) else setSpan(text, span, spanStart, start)
                }
                if (spanEnd > end) setSpan(text, span.clone(), end, spanEnd)
            }
        }
        return true
    }

    companion object {
        fun setSpan(text: Spannable, span: Any, start: Int, end: Int) {
            text.setSpan(span, start, end, if (start == end) Spanned.SPAN_INCLUSIVE_INCLUSIVE else Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }
}
