package com.nearme.note.newpaint

/** Told each time the paint canvas changes; [token] differs from one change to the next. */
interface OnPaintChangedListener {
    /**
     * Compare tokens only for equality: a new token means a new change.
     */
    fun onPaintChanged(token: String)
}
