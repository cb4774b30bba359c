/*
 * Sets one text size over a range by cutting every existing size span out of it and then adding a
 * single new span, unless the value is 1.
 */
package com.oplus.richtext.editor.styles

import android.text.Spanned
import com.coloros.richtext.editor.view.RichEditText
import com.oplus.richtext.core.spans.TextSizeSpan
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.undo.UndoItem

/**
 * Text size as a factor of the normal size; 1 is the normal size (no span).
 */
class TextSizeStyle : RichStyle<Float, TextSizeSpan>() {
    override fun applyToRange(editText: RichEditText, range: ParagraphRange?, value: Float?, undoItem: UndoItem?): Boolean {
        val text = editText.text ?: return false
        if (range == null || value == null) return false
        for (span in text.getSpans(range.start, range.end, TextSizeSpan::class.java)) {
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)
            if (range.start != range.end && (spanEnd <= range.start || spanStart >= range.end)) continue
            text.removeSpan(span)
            if (spanStart < range.start) {
                // At a bare cursor the head is closed at both ends, so text typed there loses the
                // old size.
                if (range.start == range.end) text.setSpan(span, spanStart, range.start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) else CharacterStyle.setSpan(text, span, spanStart, range.start)
            }
            // Example: size 1.5 over 0..10 and value 1.2 on 4..6 leaves 1.5 on 0..4 and 6..10 and
            // puts 1.2 on 4..6.
            if (spanEnd > range.end) CharacterStyle.setSpan(text, span.clone(), range.end, spanEnd)
        }
        if (value != 1f) CharacterStyle.setSpan(text, TextSizeSpan(value), range.start, range.end)
        return true
    }
}
