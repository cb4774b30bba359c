/*
 * Gives package code one entry point to refresh the fragment's buttons menu state.
 */
package com.nearme.note.paint

internal fun refreshButtonsMenuAfterPaintChange(fragment: NewPaintFragment) {
    fragment.refreshButtonsMenuState()
}
