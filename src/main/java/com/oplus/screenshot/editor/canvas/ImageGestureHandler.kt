/*
 * Turns pan and pinch gestures into changes to the editor data's display matrix through
 * CanvasInfoCalculator. On release, it either animates the image back into an allowed position or
 * reports that no animation was needed. lastScrollPoint keeps the previous pinch focus, so each
 * onScale first pans by how far the focus moved and then scales. onScrollBegin, onScaleBegin and
 * onScaleEnd clear it, so a new gesture does not jump. onScaleBegin and onMultiTouchBegin set
 * scaling, and only onUpOrCancel clears it.
 */
package com.oplus.screenshot.editor.canvas

import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.debug.log.AbstractLogger
import com.oplus.screenshot.editor.common.CanvasInfoCalculator
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.gesture.ScaleData2

class ImageGestureHandler(parent: EditCanvasHost<CanvasEditorInfo>) : CanvasDelegate<CanvasEditorInfo>(parent) {
    /**
     * Null means no earlier pinch focus, so the next onScale applies no pan.
     */
    var lastScrollPoint: PointF? = null
    var scaling = false

    override fun onScrollBegin(event: MotionEvent) {
        DebugLogger.logD("ImageCanvas", "onScrollBegin")
        lastScrollPoint = null

    }

    /**
     * Pans by the raw scroll distances. Returns true even when there is no data.
     */
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        parent.data?.apply {
            CanvasInfoCalculator.scrollMatrix(this, distanceX, distanceY)
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleData2): Boolean {
        DebugLogger.logD("ImageCanvas", "onScaleBegin")
        lastScrollPoint = null
        scaling = true
        return true
    }

    override fun onScaleEnd(detector: ScaleData2) {
        DebugLogger.logD("ImageCanvas", "onScaleEnd ")
        lastScrollPoint = null

    }

    override fun onMultiTouchBegin(event: MotionEvent) {
        AbstractLogger.logDeferred(DebugLogger.getLogger(),
            "BaseEditCanvas",
            null,
            messageSupplier = { "onMultiTouchBegin" },
            logLevel = 6)
        scaling = true
    }

    /**
     * backToAllow may move the image rect toward an allowed position for the release point. Its
     * result decides whether the move is animated.
     */
    override fun onUpOrCancel(event: MotionEvent) {
        parent.data?.apply {
            val graphics = displayGraphics
            // Copied before the adjustment so the animation has a start rect distinct from the
            // adjusted end rect.
            val startImageRect = RectF(graphics.imageRect)
            val adjusted = CanvasInfoCalculator.backToAllow(event.x, event.y, this)
            val endImageRect = RectF(graphics.imageRect)
            if (adjusted) {
                menuAnimator.apply {
                    start("ImageCanvas")
                    animateImageRect(startImageRect, endImageRect)
                    val clipRectInDisplay = graphics.clipRectInDisplay
                    // Copied before the recompute below, because clipRectInDisplay is a reference
                    // whose contents are read again afterwards as the end value.
                    val startClipRect = RectF(clipRectInDisplay)
                    // Recompute the display clip rect from the clip rect and the current matrix
                    parent.data?.let { info ->
                        val target = info.displayGraphics
                        target.clipRectInDisplay.set(target.clipRect)
                        target.matrix.mapRect(target.clipRectInDisplay)
                        AbstractLogger.logDeferred(DebugLogger.getLogger(),
                            "CanvasInfoCalculator",
                            null,
                            messageSupplier = { "updateClipRectInDisplay: ${info.displayGraphics.clipRectInDisplay}" },
                            logLevel = 6)
                    }
                    animateClipRect(startClipRect, RectF(clipRectInDisplay))
                    onEnd = { notifyStep(6, "onUpOrCancel") }
                    play()
                }
            } else {
                // No adjustment: the animation state is set to 1 and step 2 is reported instead of
                // step 6 at animation end.
                parent.data?.updateAnimState(1, "onUpOrCancel-NONE-ANIM")
                notifyStep(2, "onUpOrCancel-NONE-ANIM-BaseEditCanvas")
            }
        }
        // Cleared on every release, including when there is no data.
        scaling = false
    }

    override fun onScale(detector: ScaleData2): Boolean {
        parent.data?.apply {

            // Pans by how far the focus moved since the last onScale. For example, a last focus of
            // (100, 200) and a new focus of (110, 195) scroll by (10, -5).
            lastScrollPoint?.let { lastPoint ->
                CanvasInfoCalculator.scrollMatrix(
                    this,
                    detector.focusX - lastPoint.x,
                    detector.focusY - lastPoint.y,
                )
            }
            // Scale after this event: the first matrix value times the factor.
            val currentScale = displayGraphics.matrixValues.first() * detector.scaleFactor
            // Scale as seen in the view. For example, a clip width of 500, an image bounds width
            // of 1000 and a current scale of 2.4 give 1.2.
            val viewScale = imageLocation.clipRectInImage.width() / imageBounds.width() * currentScale
            AbstractLogger.logDeferred(DebugLogger.getLogger(),
                "ImageCanvas",
                "onScale",
                messageSupplier = { "onScale: scale=${currentScale}(view=$viewScale) image:$imageBounds" },
                logLevel = 4)
            // When both f.d checks hold, or both f.e checks against maxScale hold, the scale step
            // is skipped and only logged. Otherwise scaleMatrix applies the factor about the
            // focus.
            if (com.heytap.ipswitcher.strategy.f.d(detector.scaleFactor, 1f) &&
                com.heytap.ipswitcher.strategy.f.d(viewScale, minScale)
            ) {
                AbstractLogger.logDeferred(DebugLogger.getLogger(),
                    "ImageCanvas",
                    "onScale",
                    messageSupplier = { "onScale: scale min($viewScale)" },
                    logLevel = 4)
            } else if (com.heytap.ipswitcher.strategy.f.e(detector.scaleFactor, 1f) &&
                com.heytap.ipswitcher.strategy.f.e(viewScale, maxScale)
            ) {
                AbstractLogger.logDeferred(DebugLogger.getLogger(),
                    "ImageCanvas",
                    "onScale",
                    messageSupplier = { "onScale: scale max($viewScale)" },
                    logLevel = 4)
            } else {
                CanvasInfoCalculator.scaleMatrix(
                    this,
                    detector.scaleFactor,
                    detector.scaleFactor,
                    detector.focusX,
                    detector.focusY,
                )
            }
            // Stored even when scaling was skipped, so the next event still pans by the focus
            // movement.
            lastScrollPoint = PointF(detector.focusX, detector.focusY)
            // This return leaves onScale itself, because apply is inline. The final return is
            // reached only when data is null.
            return true
        }

        return true
    }

}
