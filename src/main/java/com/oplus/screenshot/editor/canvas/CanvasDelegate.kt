/*
 * Base gesture listener that canvas helpers extend. It sends step reports to the host it was built
 * with. By default it turns down gestures: onDown, onScroll, onScaleBegin and onScale return
 * false, and the scroll and scale ones only log. The other callbacks do nothing. notifyStep,
 * onDown and onScrollEnd are final, so subclasses such as the gesture and track handlers can
 * change only the remaining callbacks.
 */
package com.oplus.screenshot.editor.canvas

import android.view.MotionEvent
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.debug.log.AbstractLogger
import com.oplus.screenshot.editor.data.BaseEditorInfo
import com.oplus.screenshot.editor.gesture.EditTouchGestureDetector
import com.oplus.screenshot.editor.gesture.ScaleData2

open class CanvasDelegate<T : BaseEditorInfo>(val parent: EditCanvasHost<T>) :
    CanvasCallback, EditTouchGestureDetector.TouchGestureListener {
    /**
     * Passes the report on to the host unchanged, so a helper's steps reach the same listener as
     * the host's own steps.
     */
    final override fun notifyStep(step: Int, tag: String) {
        parent.notifyStep(step, tag)
    }

    /**
     * Returning false means a delegate never claims the start of a gesture.
     */
    final override fun onDown(e: MotionEvent): Boolean {
        DebugLogger.logD("BaseEditCanvas", "onDown")
        return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        AbstractLogger.logDeferred(
            DebugLogger.getLogger(),
            "BaseEditCanvas",
            null,
            messageSupplier = { "onScroll: $distanceX, $distanceY" },
            logLevel = 6
        )
        return false
    }

    override fun onMultiTouchBegin(event: MotionEvent) {
        AbstractLogger.logDeferred(
            DebugLogger.getLogger(),
            "BaseEditCanvas",
            null,
            messageSupplier = { "onMultiTouchBegin" },
            logLevel = 6
        )
    }

    override fun onUpOrCancel(event: MotionEvent) {

    }

    override fun onScrollBegin(event: MotionEvent) {

    }

    final override fun onScrollEnd(event: MotionEvent) {

    }

    /**
     * Declines pinch by default. Subclasses that want scale events override this and return true.
     */
    override fun onScaleBegin(detector: ScaleData2) = false
    override fun onScale(detector: ScaleData2): Boolean {
        AbstractLogger.logDeferred(
            DebugLogger.getLogger(),
            "BaseEditCanvas",
            null,
            messageSupplier = { "onScale" },
            logLevel = 6
        )
        return false
    }

    override fun onScaleEnd(detector: ScaleData2) {

    }

}
