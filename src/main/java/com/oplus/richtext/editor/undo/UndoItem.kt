package com.oplus.richtext.editor.undo

import com.coloros.richtext.editor.view.RichEditText
import com.coloros.richtext.editor.view.RichRecyclerView

/**
 * One step on the undo stack of the edit text at [position] of the editor's list. Items that share
 * a command id are undone together.
 */
abstract class UndoItem(
    val recyclerView: RichRecyclerView?,
    val position: Int,
    val undoManager: UndoManager2?
) {
    /**
     * -1 until a command id is set.
     */
    private var id = -1

    val commandId: Int
        get() = id

    fun setCommandId(commandId: Int) {
        id = commandId
    }

    abstract fun undo()

    abstract fun redo()

    /** Called before ([before] true) and after a style is applied with this item. */
    open fun record(editText: RichEditText, before: Boolean) {}

    /**
     * Null when there is no recycler view or none is found for [position]; the items then do
     * nothing.
     */
    protected fun editText(): RichEditText? = recyclerView?.getEditTextForPosition(position)
}
