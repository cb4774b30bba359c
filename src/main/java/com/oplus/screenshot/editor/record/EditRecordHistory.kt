/*
 * Keeps the steps in one list with an index to the current one: undo and redo only move the index,
 * and a new step first cuts off everything past it. Every move is told to all listeners.
 */
package com.oplus.screenshot.editor.record

import com.oplus.screenshot.debug.DebugLogger

/** The edit history as a list of steps and the index of the current one (-1 before the first step). */
class EditRecordHistory : EditRecordStore() {
    private val history = mutableListOf<EditStep<*>>()
    private val listeners = mutableListOf<EditRecordListener>()
    private var index = -1

    override val currentStep: EditStep<*>?
        get() = history.getOrNull(index)

    /** The steps up to the current one. */
    override val steps: List<EditStep<*>>
        get() = history.subList(0, index + 1).toList()

    override fun addListener(listener: EditRecordListener) {
        listeners += listener
    }

    override fun removeListener(listener: EditRecordListener) {
        listeners -= listener
    }

    override fun addStep(step: EditStep<*>, tag: String?) {
        DebugLogger.d("EditRecordHistory", "addStep $step from $tag")
        // Drops the steps undo left behind: with [A, B, C] at index 1, C goes and the new step
        // lands at index 2.
        while (history.size > index + 1) {
            history.removeAt(history.lastIndex)
        }
        val old = currentStep
        history += step
        index = history.lastIndex
        notify(EditRecordStore.TYPE_ADD, old, step)
    }

    /**
     * The first step is the image as it came, so it is never undone.
     */
    override fun canUndo(): Boolean = index > 0

    override fun canRedo(): Boolean = index < history.lastIndex

    override fun undo(): Boolean {
        if (!canUndo()) return false
        val undone = history[index]
        index--
        notify(EditRecordStore.TYPE_UNDO, undone, history[index])
        return true
    }

    override fun redo(): Boolean {
        if (!canRedo()) return false
        val old = history[index]
        index++
        notify(EditRecordStore.TYPE_REDO, old, history[index])
        return true
    }

    private fun notify(type: Int, oldStep: EditStep<*>?, step: EditStep<*>) {
        // Listeners are called from a copy, so one may add or remove listeners while it is told;
        // each hears onStepMove before onStepChanged.
        listeners.toList().forEach {
            it.onStepMove(type, oldStep, step)
            it.onStepChanged(index, oldStep, step)
        }
    }
}
