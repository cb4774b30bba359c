package com.nearme.note.activity.richedit.coverpaint

import android.view.MotionEvent

/** Sees each touch event that the cover paint editor's page gets, before the page does. */
fun interface DispatchTouchListener {
    /**
     * Only observes: it returns nothing, so it can't keep the event from the page.
     */
    fun onDispatchTouchEvent(event: MotionEvent)
}
