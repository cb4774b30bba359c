package com.oplus.screenshot.editor.record

/** One step of the edit history: the geometry at that step and what the step did ([payload]). */
open class EditStep<T>(val graphicsOperation: EditorRecordItem, val payload: T) {
    val data: T
        get() = payload

    override fun toString(): String = "${javaClass.simpleName}($payload)"
}
