package com.nearme.note.activity.richedit.coverpaint

import android.view.MotionEvent

/** Takes the stylus's touches on the cover paint editor's page; true keeps them from the page. */
fun interface StylusTouchListener {
    /**
     * Returning false lets the event go on to the page.
     */
    fun onStylusTouchEvent(event: MotionEvent): Boolean
}
