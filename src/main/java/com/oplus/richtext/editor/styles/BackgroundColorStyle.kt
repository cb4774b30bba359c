package com.oplus.richtext.editor.styles

import com.coloros.richtext.editor.view.RichEditText
import com.oplus.richtext.core.spans.HighlightSpan
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.undo.UndoItem

/**
 * Text highlight: a colour puts it on, 0 takes it off.
 */
class BackgroundColorStyle : RichStyle<Int, HighlightSpan>() {
    private var color = HighlightSpan.DEFAULT_COLOR

    private val onOff = object : CharacterStyle<HighlightSpan>(HighlightSpan::class.java) {
        override fun newSpan() = HighlightSpan(color)
        override fun sameValue(span: HighlightSpan) = span.backgroundColor == color
    }

    override fun applyToRange(editText: RichEditText, range: ParagraphRange?, value: Int?, undoItem: UndoItem?): Boolean {
        if (value == null) return false
        if (value != 0) {
            // a new colour replaces the old one over the range
            onOff.applyToRange(editText, range, false, undoItem)
            color = value
        }
        return onOff.applyToRange(editText, range, value != 0, undoItem)
    }
}
