package com.nearme.note.activity.list

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells [onItemClick] which row of a RecyclerView was tapped: the list's adapter, the row's view and
 * its adapter position. The touch is not consumed, so the rows keep their own touch feedback.
 */
open class ItemClickHelper : RecyclerView.SimpleOnItemTouchListener() {

    private var gestureDetector: GestureDetector? = null

    open fun onItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Built on the first touch from the list's context and reused after that.
        val detector = gestureDetector ?: GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                // A tap that falls between rows is not reported.
                val child = rv.findChildViewUnder(event.x, event.y) ?: return false
                val position = rv.getChildAdapterPosition(child)
                // NO_POSITION appears while the adapter is changing, so such a tap is dropped
                // rather than reported with a wrong position.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(rv.adapter, child, position)
                }
                return true
            }
        }).also { gestureDetector = it }
        detector.onTouchEvent(e)
        // Never intercepts, so rows still get the touch and keep their own feedback.
        return false
    }
}
