package com.oplus.screenshot.editor.record

import android.net.Uri

/** The edit history of the image: its first step is the image as it came; undo and redo move along it. */
abstract class EditRecordStore {
    companion object {
        const val TYPE_ADD = 4
        const val TYPE_REDO = 5
        const val TYPE_UNDO = 6
    }

    /** Where the image came from, when it is a saved picture. */
    var originUri: Uri? = null

    abstract val currentStep: EditStep<*>?

    abstract val steps: List<EditStep<*>>

    abstract fun addListener(listener: EditRecordListener)

    abstract fun removeListener(listener: EditRecordListener)

    /** Adds [step] after the current step; the steps that undo left behind are dropped. */
    abstract fun addStep(step: EditStep<*>, tag: String?)

    fun addRecord(step: EditStep<*>, tag: String?) = addStep(step, tag)

    abstract fun canUndo(): Boolean

    abstract fun canRedo(): Boolean

    abstract fun undo(): Boolean

    abstract fun redo(): Boolean

    /** Whether the image now differs from how it came. */
    fun isEdited(): Boolean = canUndo()
}
