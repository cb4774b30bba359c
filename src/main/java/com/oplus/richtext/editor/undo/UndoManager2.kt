package com.oplus.richtext.editor.undo

import android.util.Log
import java.util.Stack

/**
 * The undo and redo stacks of the rich-text editor.
 */
class UndoManager2 {
    interface OnUndoRedoChangeListener {
        fun onChanged(canUndo: Boolean, canRedo: Boolean)
    }

    val mUndoStack = Stack<UndoItem>()
    val mRedoStack = Stack<UndoItem>()
    var listener: OnUndoRedoChangeListener? = null

    /** True while an undo or redo (or a load of content) changes the text: nothing is recorded. */
    var undoing = false
        private set

    /** True while an undo or redo replays its items. */
    val isApplying: Boolean
        get() = undoing

    private var lastCommandId = 0

    /**
     * Ids start at 1 and rise with each call; items pushed with the same id form one undo step.
     */
    fun obtainCommandId(): Int = ++lastCommandId

    fun setInUndo(inUndo: Boolean) {
        undoing = inUndo
    }

    fun canUndo(): Boolean = mUndoStack.isNotEmpty()

    fun canRedo(): Boolean = mRedoStack.isNotEmpty()

    fun addUndoItem(item: UndoItem, clearRedo: Boolean) {
        // Items added during a replay or load are dropped, so replaying an item doesn't record it
        // again.
        if (undoing) return
        mUndoStack.push(item)
        // Beyond MAX_SIZE items, the oldest are removed from the bottom of the stack.
        while (mUndoStack.size > MAX_SIZE) {
            mUndoStack.removeAt(0)
        }
        // A new edit clears redo; clearRedo false keeps it.
        if (clearRedo) mRedoStack.clear()
        notifyChanged()
    }

    fun pushItem(item: UndoItem) = addUndoItem(item, true)

    /** Undoes the last step; [fromShortcut] tells a keyboard shortcut from the toolbar button. */
    fun undo(fromShortcut: Boolean = false) {
        Log.d(TAG, "undo fromShortcut=$fromShortcut")
        replay(mUndoStack, mRedoStack, true)
    }

    fun redo(fromShortcut: Boolean = false) {
        Log.d(TAG, "redo fromShortcut=$fromShortcut")
        replay(mRedoStack, mUndoStack, false)
    }

    // moves the top group (the items sharing its command id) from one stack to the other
    private fun replay(from: Stack<UndoItem>, to: Stack<UndoItem>, isUndo: Boolean) {
        if (from.isEmpty()) return
        // All top items sharing this command id replay together; for undo the newest goes first.
        val commandId = from.peek().commandId
        undoing = true
        try {
            while (from.isNotEmpty() && from.peek().commandId == commandId) {
                val item = from.pop()
                if (isUndo) item.undo() else item.redo()
                to.push(item)
            }
        } finally {
            undoing = false
        }
        notifyChanged()
    }

    private fun notifyChanged() {
        listener?.onChanged(canUndo(), canRedo())
    }

    companion object {
        /**
         * A cap on items, not on command groups.
         */
        const val MAX_SIZE = 100
        private const val TAG = "UndoManager2"
    }
}
