package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags

/**
 * Enables or disables undo/redo functionality for paint operations.
 * 
 * This function updates the state of undo/redo buttons based on the provided capabilities.
 * 
 * @param canUndo Whether undo operation is currently available
 * @param canRedo Whether redo operation is currently available
 */
internal fun NewPaintFragment.enablePaintUndoState(canUndo: Boolean, canRedo: Boolean) {
    // The undo and redo flags are applied first, and then the menu is refreshed so its buttons
    // reflect the new state.
    LoggerTags.appDefault.d("NewPaintFragment", "paint canUndo:$canUndo, canRedo:$canRedo")
    changeReUndoEnableState(canUndo, canRedo)
    refreshButtonsMenuState()
}
