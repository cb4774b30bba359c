/*
 * An undo step for ticking or clearing to-do boxes. Undo applies the opposite of checked and redo
 * applies checked, both through the shared CheckboxStyle. Each then restores the selection.
 */
package com.oplus.richtext.editor.undo

import com.coloros.richtext.editor.view.RichRecyclerView
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.styles.StyleManager

/**
 * A to-do box ticked ([checked] true) or cleared over [start]..[end].
 */
class ParagraphEdit(
    recyclerView: RichRecyclerView,
    position: Int,
    undoManager: UndoManager2
) : UndoItem(recyclerView, position, undoManager) {
    var start = 0
    var end = 0
    var checked = false
    /**
     * The selection is skipped when its end lies past the text.
     */
    var selection: ParagraphRange? = null

    override fun undo() = apply(!checked)

    override fun redo() = apply(checked)

    private fun apply(state: Boolean) {
        val editText = editText() ?: return
        StyleManager.checkBoxStyle().applyCheckState(editText, start, end, state)
        selection?.let { if (it.end <= editText.length()) editText.setSelection(it.start, it.end) }
    }
}
