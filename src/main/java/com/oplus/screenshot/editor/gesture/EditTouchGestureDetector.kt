/*
 * Turns raw touch events into scroll and scale callbacks for one listener. setListener wraps that
 * listener in LoggingTouchListener and builds both detectors around the wrapper, so every callback
 * passes through it; until then onTouchEvent returns false. The wrapper keeps scroll and scale
 * apart: a scroll opens on the first onScroll, is ended by hand when a scale begins or the
 * pointers lift, and scrolls are dropped from onScaleBegin until the next onDown. For example, a
 * drag followed by a pinch forwards onScrollBegin, onScroll, onMultiTouchBegin, onScrollEnd,
 * onScaleBegin, then onScale with no further scrolls.
 */
package com.oplus.screenshot.editor.gesture

import android.content.Context
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting
import com.oplus.screenshot.debug.DebugLogger

class EditTouchGestureDetector(private val context: Context) {
    private var gestureDetector: ScrollGestureDetector? = null
    private var scaleDetector: ScaleGestureController? = null
    private var touchListener: LoggingTouchListener? = null

    /**
     * 设置开关
     */
    var enabled: Boolean = true

    /** Sends the gestures of the touches handed to [onTouchEvent] to [listener]. */
    fun setListener(listener: TouchGestureListener) {
        val logging = LoggingTouchListener(listener)
        touchListener = logging
        gestureDetector = ScrollGestureDetector(context, logging)
        scaleDetector = ScaleGestureController(context, logging)
    }

    val scaleController: ScaleGestureController?
        get() = scaleDetector

    fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = touchListener ?: return false
        if (!enabled) return false
        // Fires once when the second pointer goes down, before either detector sees the event; a
        // third pointer does not fire it.
        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.pointerCount == 2) {
            listener.onMultiTouchBegin(event)
        }
        // The scale detector sees each event before the scroll detector.
        scaleDetector?.onTouchEvent(event)
        gestureDetector?.onTouchEvent(event)
        // Up and cancel are forwarded after both detectors, so a scroll still open is ended with
        // this event.
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            listener.onUpOrCancel(event)
        }
        // Every event is consumed while enabled and a listener is set.
        return true
    }

    interface TouchGestureListener : ScaleGestureController.ScaleGestureListener, ScrollGestureDetector.ScrollGestureListener {
        fun onUpOrCancel(e: MotionEvent)

        fun onScrollBegin(event: MotionEvent)

        fun onMultiTouchBegin(e: MotionEvent)

        fun onScrollEnd(event: MotionEvent)
    }

    @VisibleForTesting
    inner class LoggingTouchListener(private val mListener: TouchGestureListener) : TouchGestureListener {

        /**
         * onScroll()到onScaleBegin()的第一个缩放状态
         */
        private var scaling = false

        /**
         * 标记当前的滑动手势是否正在进行中
         */
        private var scrolling = false

        /** 滑动事件的临时保存事件。在 onScroll 中通过 obtain 反复创建 */
        private var lastEvent: MotionEvent? = null

        /**
         * Forwards the up first, then ends any open scroll with this up event rather than the
         * saved copy.
         */
        override fun onUpOrCancel(event: MotionEvent) {
            DebugLogger.logger.d("EditTouchGestureDetector", "onUpOrCancel ")
            mListener.onUpOrCancel(event)
            if (scrolling) {
                scrolling = false
                // 若滑动未正常结束,则手动调用滑动结束
                lastEvent = null
                onScrollEnd(event)
            }
        }

        override fun onScrollBegin(event: MotionEvent) {
            DebugLogger.logger.d("EditTouchGestureDetector", "onScrollBegin ")
            mListener.onScrollBegin(event)
        }

        /**
         * Sets scaling before closing the scroll, so the inner listener gets onScrollEnd with the
         * last move event before onScaleBegin.
         */
        override fun onScaleBegin(detector: ScaleData): Boolean {
            DebugLogger.logger.d("EditTouchGestureDetector", "onScaleBegin ")
            scaling = true
            // 若滑动未正常结束,则手动调用滑动结束
            if (scrolling) {
                scrolling = false
                lastEvent?.let {
                    onScrollEnd(event = it)
                }
            }
            return mListener.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleData) {
            DebugLogger.logger.d("EditTouchGestureDetector", "onScaleEnd ")
            mListener.onScaleEnd(detector)
        }

        override fun onMultiTouchBegin(event: MotionEvent) {
            DebugLogger.logger.d("EditTouchGestureDetector", "onMultiTouchBegin ")
            mListener.onMultiTouchBegin(event)
        }

        override fun onScale(detector: ScaleData): Boolean {
            DebugLogger.logger.d("EditTouchGestureDetector", "onScale ")
            return mListener.onScale(detector)
        }

        override fun onScrollEnd(event: MotionEvent) {
            DebugLogger.logger.d("EditTouchGestureDetector", "onScrollEnd ")
            mListener.onScrollEnd(event)
        }

        /**
         * A new down is the only place scaling is cleared; onScaleEnd leaves it set.
         */
        override fun onDown(e: MotionEvent): Boolean {
            DebugLogger.logger.d("EditTouchGestureDetector", "onDown ")
            scaling = false
            scrolling = false
            return mListener.onDown(e)
        }

        /**
         * e1 is the gesture's first event and opens the scroll; e2 is copied so that a starting
         * scale can end the scroll with it.
         */
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            DebugLogger.logD("EditTouchGestureDetector", "onScroll ")
            if (scaling) {
                scrolling = false
                return false
            }
            if (!scrolling) {
                scrolling = true
                onScrollBegin(e1)
            }
            lastEvent = MotionEvent.obtain(e2)
            return mListener.onScroll(e1, e2, distanceX, distanceY)
        }
    }
}
