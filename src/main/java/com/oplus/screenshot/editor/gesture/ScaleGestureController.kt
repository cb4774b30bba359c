package com.oplus.screenshot.editor.gesture

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/** Finds pinches and reports each step as a [ScaleData]. */
class ScaleGestureController(context: Context, private val listener: ScaleGestureListener) {
    interface ScaleGestureListener {
        fun onScaleBegin(detector: ScaleData): Boolean

        fun onScale(detector: ScaleData): Boolean

        fun onScaleEnd(detector: ScaleData)
    }

    /** Whether the image may be scaled past its limits while the fingers are down. */
    var enableOverScroll = true

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(d: ScaleGestureDetector) = listener.onScaleBegin(d.data())

        override fun onScale(d: ScaleGestureDetector) = listener.onScale(d.data())

        override fun onScaleEnd(d: ScaleGestureDetector) = listener.onScaleEnd(d.data())
    })

    private fun ScaleGestureDetector.data() = ScaleData(focusX, focusY, scaleFactor)

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
