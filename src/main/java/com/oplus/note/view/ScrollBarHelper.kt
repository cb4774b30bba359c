/*
 * Turns thumb drags into scroll steps. onInterceptTouchEvent claims a down on the thumb and starts
 * a drag; onTouchEvent turns each move into a scaled step for the callback and ends the drag on up
 * or cancel. dragging and lastY carry the drag from one event to the next.
 */
package com.oplus.note.view

import android.view.MotionEvent

/**
 * Drags the thumb of a [WVScrollbarView]: a touch that starts on the thumb scrolls the content by
 * the thumb's movement, scaled from the bar's height to the content's range.
 */
class ScrollBarHelper(
    private val bar: WVScrollbarView,
    private val callback: WVScrollbarView.ScrollbarCallback
) {
    private var dragging = false
    private var lastY = 0f

    fun isDraggingScrollBar(): Boolean = dragging

    fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && onThumb(ev)) {
            dragging = true
            lastY = ev.y
            callback.onCOUIScrollStart(bar, this)
        }
        return dragging
    }

    fun onTouchEvent(ev: MotionEvent): Boolean {
        // With no drag running, a touch gets the same thumb check, so a down on the thumb can
        // still start one here.
        if (!dragging) return onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val range = callback.computeVerticalScrollRange()
                val extent = callback.computeVerticalScrollExtent()
                val barHeight = bar.height.takeIf { it > 0 } ?: return true
                // Example: range 2000, extent 500, bar height 600; a 60 px finger move gives 60 *
                // 1500 / 600 = 150 px of scroll.
                val dy = ((ev.y - lastY) * (range - extent) / barHeight).toInt()
                lastY = ev.y
                if (dy != 0) callback.onCOUIScrolled(bar, this, 0, dy, dy.toFloat())
                bar.invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                callback.onCOUIScrollEnd(bar, this)
            }
        }
        return true
    }

    private fun onThumb(ev: MotionEvent): Boolean {
        val (top, bottom) = bar.thumbBounds() ?: return false
        // The touch area is the right 24 dp of the bar, wider than the 4 dp thumb that is drawn.
        val touchWidth = TOUCH_WIDTH * bar.resources.displayMetrics.density
        return ev.x >= bar.width - touchWidth && ev.y in top..bottom
    }

    companion object {
        private const val TOUCH_WIDTH = 24f
    }
}
