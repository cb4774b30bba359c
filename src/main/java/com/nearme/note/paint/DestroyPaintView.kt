/*
 * Clears the finger-touch listener before destroying the paint view; does nothing when there is no
 * paint view.
 */
package com.nearme.note.paint

internal fun HandPaintNoteFragment.destroyPaintView() {
    paintView?.setFingerTouchListener(null)
    paintView?.onDestroy()
}
