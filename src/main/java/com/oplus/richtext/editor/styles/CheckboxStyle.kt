package com.oplus.richtext.editor.styles

import com.coloros.richtext.editor.view.RichEditText
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.core.spans.checkbox.CheckState
import com.oplus.richtext.editor.listener.ParagraphListener

/**
 * To-do paragraphs; new boxes take the state [checkValue].
 */
class CheckboxStyle : ListStyle<CheckBoxSpan>() {
    /**
     * Only sets the state of new boxes; boxes already in the text keep theirs.
     */
    var checkValue = false

    override fun newItem(): Any = CheckBoxSpan(CheckState.of(checkValue))

    /** Ticks ([checked] true) or clears the boxes of start..end. */
    fun applyCheckState(editText: RichEditText, start: Int, end: Int, checked: Boolean) {
        val text = editText.text ?: return
        // Every box overlapping start..end changes, even one only partly inside.
        for (span in text.getSpans(start, end, CheckBoxSpan::class.java)) {
            span.checkState = CheckState.of(checked)
            // setting the span again makes the text view lay out and draw the box anew
            ParagraphListener.setSpan(text, span, text.getSpanStart(span), text.getSpanEnd(span))
        }
    }
}
