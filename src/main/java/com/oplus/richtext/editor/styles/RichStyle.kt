package com.oplus.richtext.editor.styles

import com.coloros.richtext.editor.view.RichEditText
import com.oplus.richtext.core.spans.RichSpan
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.undo.UndoItem

/**
 * A style of the rich-text editor: puts value [V] on a range of the text as spans of type [C].
 */
abstract class RichStyle<V, C : RichSpan> : SpanStyle {
    override var editText: RichEditText? = null

    /**
     * Applies [value] to the selection of [editText] (character styles) or to the paragraphs it
     * touches (paragraph styles); [undoItem], when given, records the change on the undo stack.
     */
    open fun applyTo(editText: RichEditText, value: V, undoItem: UndoItem?): Boolean {
        // The state before the change is recorded first. The item is pushed only when something
        // was applied, so a no-op leaves no undo step.
        undoItem?.record(editText, true)
        val applied = applyToRange(editText, rangeFor(editText), value, undoItem)
        if (applied && undoItem != null) {
            undoItem.record(editText, false)
            editText.undoManager?.pushItem(undoItem)
        }
        return applied
    }

    /**
     * Character styles use the selection as it is; ParagraphStyle widens it to whole paragraphs.
     */
    protected open fun rangeFor(editText: RichEditText): ParagraphRange = ParagraphRange(editText)

    /** @return false when there is nothing to apply (no range or no value) */
    abstract fun applyToRange(editText: RichEditText, range: ParagraphRange?, value: V?, undoItem: UndoItem?): Boolean
}
