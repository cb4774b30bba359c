/*
 * Builds CropCommand steps against one UndoManager and drives them through addToUndoStack, undo
 * and redo, checking the ids left in undoStack, the size of redoStack, commandIdCount and the
 * pairs the listener receives.
 */
package com.oplus.richtext.editor.undo

import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The crop screen's undo: crop steps that share a command id are undone and redone as one,
 * a new step drops the redo history, and only the last 50 groups are kept.
 */
@RunWith(RobolectricTestRunner::class)
class CropUndoManagerTest {

    /**
     * Both rects share left, top and right, and only the bottom differs: bottom 110 gives rects
     * ending at 100 and 110. commandId is set after construction, so equal ids put steps in one
     * group.
     */
    private fun step(manager: UndoManager, id: Int, bottom: Int) =
        CropCommand(null, Rect(0, 0, 100, bottom - 10), Rect(0, 0, 100, bottom), manager).apply { commandId = id }

    @Test
    fun groupIsUndoneAndRedoneTogether_newStepClearsRedo() {
        val manager = UndoManager()
        val states = mutableListOf<Pair<Boolean, Boolean>>()
        manager.listener = object : UndoManager.UndoListener {
            override fun onUndoRedoStateChanged(isUndo: Boolean, isRedo: Boolean) {
                states.add(isUndo to isRedo)
            }
        }
        manager.addToUndoStack(step(manager, 1, 110), true)
        manager.addToUndoStack(step(manager, 2, 120), true)
        manager.addToUndoStack(step(manager, 2, 130), true)
        // Three steps were added but the ids are 1, 2, 2, so the count is of distinct groups: 2.
        assertEquals(2, manager.commandIdCount)

        manager.undo()
        // One undo takes off both id-2 steps together, and both of them land in redoStack.
        assertEquals(listOf(1), manager.undoStack.map { it.commandId })
        assertEquals(2, manager.redoStack.size)
        // true to true means something is left to undo and something to redo.
        assertEquals(true to true, states.last())
        assertTrue(manager.isUndo)

        manager.redo()
        assertEquals(listOf(1, 2, 2), manager.undoStack.map { it.commandId })
        assertEquals(true to false, states.last())

        manager.undo()
        // The second undo leaves only [1], and the new id-3 step then replaces the redo history.
        manager.addToUndoStack(step(manager, 3, 140), true)
        assertTrue(manager.redoStack.isEmpty())
        assertEquals(listOf(1, 3), manager.undoStack.map { it.commandId })
    }

    @Test
    fun onlyTheLastFiftyGroupsAreKept() {
        val manager = UndoManager()
        for (id in 1..52) manager.addToUndoStack(step(manager, id, 100 + id), true)
        // 52 groups were pushed and the two oldest (ids 1 and 2) fell out, so id 3 is first.
        assertEquals(50, manager.commandIdCount)
        assertEquals(3, manager.undoStack.first().commandId)
    }
}
