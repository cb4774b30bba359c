/*
 * Image editing canvas whose touch handling depends on a touchActive flag. onDown sets the flag
 * and tags the editor data with this canvas. Pinch events reach the ImageGestureHandler only while
 * the flag is set. createGraphicsChangeAnim reapplies the current record step's clip rect to the
 * data. It then animates the display clip and image rectangles from their old values to the new
 * ones, and reports step 6 before and after the animation.
 */
package com.oplus.screenshot.editor.canvas

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.debug.log.AbstractLogger
import com.oplus.screenshot.editor.common.CanvasInfoCalculator
import com.oplus.screenshot.editor.gesture.ScaleData2
import com.oplus.screenshot.editor.record.EditStep
import com.oplus.screenshot.editor.record.EditorRecordItem

open class ImageCanvas(context: Context) : ImageDataCanvas(context) {
    val paint = Paint()

    final override val isEnabled = true
    /**
     * The handler is built with this canvas as host, so it reads this canvas's data and its
     * notifyStep calls come back here.
     */
    val gestureHandler = ImageGestureHandler(this)

    override fun onMultiTouchBegin(event: MotionEvent) {
        super.onMultiTouchBegin(event)
        gestureHandler.onMultiTouchBegin(event)
    }


    /**
     * Returning true claims the gesture. Being final, subclasses cannot skip setting touchActive.
     */
    @CallSuper
    final override fun onDown(e: MotionEvent): Boolean {
        DebugLogger.logD("ImageCanvas", "onDown")
        touchActive = true
        data?.updateTag(canvasTag)
        return true
    }

    final override fun onScaleEnd(detector: ScaleData2) {
        // Pinch callbacks arriving without a prior onDown are ignored.
        if (!touchActive) return
        gestureHandler.onScaleEnd(detector)
    }

    final override fun onScale(detector: ScaleData2): Boolean {
        if (!touchActive) return false
        gestureHandler.onScale(detector)
        return true
    }



    @VisibleForTesting
    fun createGraphicsChangeAnim(step: EditStep<*>?) {
        // Only a step whose data is an EditorRecordItem starts the animation. A null step or any
        // other data leaves the display untouched.
        if (step?.data !is EditorRecordItem) return
        DebugLogger.logD("ImageCanvas", "tryCreateGraphicsChangeAnim")
        val info = data ?: return
        val currentRecord = info.editRecord.currentStep ?: return
        val graphics = info.displayGraphics
        // These copies keep the start values, because the same graphics fields are read again as
        // end values after bitmapToClip.
        val clipRectInImageBegin = RectF(graphics.clipRectInDisplay)
        val imageRectBegin = RectF(graphics.imageRect)
        val startClipRect = currentRecord.graphicsOperation.clipRect

        AbstractLogger.logDeferred(
            DebugLogger.getLogger(),
            "CanvasInfoCalculator",
            "setClipEmpty",
            messageSupplier = { "setClipEmpty" },
            logLevel = 4
        )

        // Step 6 is reported before the clip change and again when the animation ends.
        notifyStep(6, "onStepMove:$canvasTag")
        CanvasInfoCalculator.bitmapToClip(
            info, startClipRect
        )
        val clipRectInDisplay = RectF(graphics.clipRectInDisplay)
        val imageRectEnd = RectF(graphics.imageRect)

        info.menuAnimator.apply {
            start("ImageCanvas")
            animateClipRect(clipRectInImageBegin, clipRectInDisplay)
            animateImageRect(imageRectBegin, imageRectEnd)
            onEnd = {
                notifyStep(6, "onStepMove:anim end")
            }
            play()
        }
    }


}
