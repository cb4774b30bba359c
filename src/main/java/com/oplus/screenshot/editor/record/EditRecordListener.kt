package com.oplus.screenshot.editor.record

interface EditRecordListener {
    /** The current step is now [step], at [index]; it was [oldStep]. */
    fun onStepChanged(index: Int, oldStep: EditStep<*>?, step: EditStep<*>)

    /**
     * How the current step moved: [EditRecordStore.TYPE_ADD], [EditRecordStore.TYPE_REDO] (then [step] is the
     * step redone) or [EditRecordStore.TYPE_UNDO] (then [lastStep] is the step undone).
     */
    fun onStepMove(type: Int, lastStep: EditStep<*>?, step: EditStep<*>) {}
}
