/*
 * Declares the one callback that reports a numbered step with a text tag.
 */
package com.oplus.screenshot.editor.canvas

interface CanvasCallback {
    fun notifyStep(step: Int, tag: String)
}
