package com.nearme.note.view.refresh

import android.view.MotionEvent

/** Lets the owner of a [BounceLayout] drop touch events before the layout sees them. */
abstract class EventForwardingHelper {
    /** True to ignore [ev] for pulling. */
    abstract fun dropTouchEvent(ev: MotionEvent?): Boolean
}
