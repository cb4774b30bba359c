/*
 * Immutable focus point and scale factor handed to scale callbacks.
 */
package com.oplus.screenshot.editor.gesture

data class ScaleData(val focusX: Float, val focusY: Float, val scaleFactor: Float) {
    override fun toString(): String {
        return  "ScaleData(focusX=$focusX, focusY=$focusY, scaleFactor=$scaleFactor)"
    }
}
