package com.oplus.richtext.editor.paragraph

import android.widget.EditText

/**
 * A range of the text, [start] to [end] (end excluded).
 */
open class ParagraphRange(var start: Int, var end: Int) {
    /** The selection of [editText], start before end. */
    constructor(editText: EditText) : this(
        minOf(editText.selectionStart, editText.selectionEnd),
        maxOf(editText.selectionStart, editText.selectionEnd)
    )

    /**
     * For example, start 3 and end 7 print as "ParagraphRange(3, 7)".
     */
    override fun toString(): String = "ParagraphRange($start, $end)"
}
