/*
 * Asks the paint view to paste at the given point; does nothing without a paint view.
 */
package com.nearme.note.paint

internal fun HandPaintNoteFragment.pasteImageAt(x: Float, y: Float) {
    paintView?.pasteInLocation(x, y)
}
