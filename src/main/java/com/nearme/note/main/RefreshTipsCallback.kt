package com.nearme.note.main

/** Told when the tips line after a pull-to-refresh shows and hides. */
abstract class RefreshTipsCallback {
    /**
     * showing is true when the tips line appears and false when it goes away.
     */
    abstract fun onTipsShowing(showing: Boolean)
}
