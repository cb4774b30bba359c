/*
 * Wraps the platform GestureDetector and hands only its downs and scrolls to the listener; each
 * touch event must go through onTouchEvent, in order, so a scroll follows its down.
 */
package com.oplus.screenshot.editor.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/** Finds single-finger downs and scrolls. */
class ScrollGestureDetector(context: Context, private val listener: ScrollGestureListener) {
    interface ScrollGestureListener {
        fun onDown(e: MotionEvent): Boolean

        fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean
    }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = listener.onDown(e)

        // The platform may pass no first event; the current event then stands in for it.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean =
            listener.onScroll(e1 ?: e2, e2, distanceX, distanceY)
    })

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
