/*
 * Saves the paint and note first, then toggles pin state and returns the Long from the view model.
 */
package com.nearme.note.paint

internal suspend fun HandPaintNoteFragment.pinOrUnpinTopTime(): Long {
    savePaintAndPaintNote()
    return viewModel.pinOrUnpin()
}
