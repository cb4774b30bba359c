/*
 * Asks the paint view, if present, to paste at the event coordinates.
 */
package com.nearme.note.paint

internal fun pasteImageAtLocation(fragment: NewPaintFragment, eventX: Float, eventY: Float) {
    fragment.paintView?.pasteInLocation(eventX, eventY)
}
