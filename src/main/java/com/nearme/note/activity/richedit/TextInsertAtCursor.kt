/*
 * Inserts a fixed string at the cursor of a RichEditText. It rebuilds the whole text and then puts
 * the cursor right after the inserted string.
 */
package com.nearme.note.activity.richedit

import com.oplus.richtext.editor.view.RichEditText

class TextInsertAtCursor(private val inputString: String) : (RichEditText?, RichAdapter.RichViewHolder?)->Unit {
    private fun insertAtCursor(text: RichEditText?, holder: RichAdapter.RichViewHolder?) {
        val selectionEnd = text?.selectionEnd ?: 0
        // Holds the text from the start up to the cursor. For "abcd" with the cursor at 2, this
        // gives "ab", and the branch below gives "cd".
        val textAfterCursor = text?.text?.subSequence(0, selectionEnd)?.toString()
        val textBeforeCursor = if (text?.text?.length == 0) {
            ""
        } else {
            text?.text?.let { it.subSequence(selectionEnd, it.length).toString() }
        }
        // Continuing the example with input "X", the text becomes "abXcd".
        text?.setText("$textAfterCursor$inputString$textBeforeCursor")
        // The cursor lands at 2 plus the input length, which is position 3 here.
        text?.setSelection("$textAfterCursor$inputString".length)
    }

    override fun invoke(p1: RichEditText?, p2: RichAdapter.RichViewHolder?) {
        insertAtCursor(p1, p2)
    }

}
