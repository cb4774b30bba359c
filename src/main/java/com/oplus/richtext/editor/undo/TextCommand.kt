package com.oplus.richtext.editor.undo

import android.text.Layout
import com.coloros.richtext.editor.view.RichRecyclerView
import com.oplus.richtext.editor.listener.ParagraphListener

/**
 * A typed insertion (operator type 1) or a deletion (0) of [targetText] at [start].
 */
class TextCommand(
    recyclerView: RichRecyclerView,
    position: Int,
    undoManager: UndoManager2,
    private val paragraphListener: ParagraphListener?
) : UndoItem(recyclerView, position, undoManager) {
    private var operatorType = 0
    private var targetText: CharSequence = ""
    private var start = 0
    private var count = -1
    var characterSpanStart = -1
    var checkValue: Boolean? = null
    var alignment: Layout.Alignment? = null

    fun setOperatorType(type: Int) {
        operatorType = type
    }

    fun setTargetText(text: CharSequence) {
        targetText = text
    }

    fun setStart(start: Int) {
        this.start = start
    }

    fun setCount(count: Int) {
        this.count = count
    }

    /**
     * Type 1 is an insertion. Undoing it deletes the text, and undoing a deletion inserts the text
     * back.
     */
    override fun undo() = apply(operatorType != 1)

    override fun redo() = apply(operatorType == 1)

    private fun apply(insert: Boolean) {
        val editText = editText() ?: return
        val text = editText.editableText ?: return
        if (insert) {
            // A start past the text end is skipped, since insert would throw.
            if (start > text.length) return
            text.insert(start, targetText)
            // The cursor goes after the inserted text: start 4 with "abc" puts it at 7.
            editText.setSelection(start + targetText.length)
        } else {
            // The deletion is clipped to the text end: start 4, 5 chars and length 7 delete 4..7.
            val end = minOf(start + targetText.length, text.length)
            if (end > start) text.delete(start, end)
            // The cursor goes to start, or to the text end when start lies past it.
            editText.setSelection(minOf(start, text.length))
        }
    }

    override fun toString(): String =
        "TextCommand(commandId=$commandId, type=$operatorType, start=$start, count=$count, text=$targetText)"
}
