/*
 * Mosaic editing canvas built on ImageCanvas. It forwards pan, pinch-begin and release to the
 * inherited gesture handler only while a touch is active, and release clears the flag and the
 * data's tag. onStepMove handles step types 5 and 6: it animates the graphics change and reports
 * step 2 when the affected UndoRecord's path type has bit 1024 set. drawMosaicPath draws such
 * paths and groups runs of equal type into one saved layer, tracked by a DrawPathCanvasInfo that
 * the caller keeps across calls.
 */
package com.oplus.screenshot.editor.canvas

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.gesture.ScaleData2
import com.oplus.screenshot.editor.record.EditStep
import com.oplus.screenshot.editor.record.UndoRecord
import com.oplus.screenshot.editor.support.contract.PathInfo

class MosaicImageCanvas(context: Context) : ImageCanvas(context) {
    override val canvasTag = "MosaicImageCanvas"

    /**
     * Builds path records on this canvas's data, using the default doodle width from resources as
     * the stroke width.
     */
    val trackCanvas = TouchTrackCanvas(
        this, context.resources.getDimension(R.dimen.editor_doodle_paint_default_width)
    )


    override fun onMultiTouchBegin(event: MotionEvent) {
        super.onMultiTouchBegin(event)
    }

    /**
     * Type 6 works on lastStep and type 5 on step. For both, the animation runs first, then the
     * mosaic check. Other types do nothing.
     */
    override fun onStepMove(type: Int, lastStep: EditStep<*>?, step: EditStep<*>) {
        when (type) {
            6 -> createGraphicsChangeAnim(lastStep)
            5 -> createGraphicsChangeAnim(step)
            else -> {}
        }
        when (type) {
            5 -> {
                DebugLogger.logD("MosaicImageCanvas", "checkRequestMosaic")
                // A step that is not an UndoRecord ends onStepMove here, after the animation.
                val operation = step as? UndoRecord ?: return
                if (((operation.pathInfo.type and 1024) != 0)) {
                    notifyStep(2, "onStepMove:by mosaic")
                }
            }

            6 -> {
                DebugLogger.logD("MosaicImageCanvas", "checkRequestMosaic")
                val operation = lastStep as? UndoRecord ?: return
                if (((operation.pathInfo.type and 1024) != 0)) {
                    notifyStep(2, "onStepMove:by mosaic")
                }
            }
        }
    }

    /**
     * Always claims the scroll, but moves the image only while a touch is active.
     */
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val lastScale = gestureHandler.scaling
        if (touchActive) {
            gestureHandler.onScroll(e1, e2, distanceX, distanceY)
        }
        return true
    }

    override fun onScrollBegin(event: MotionEvent) {
        if (touchActive) {
            gestureHandler.onScrollBegin(event)
        }
        DebugLogger.logDLazy(
            "MosaicImageCanvas",
            null,
            messageSupplier = { "onScrollBegin touchActive=$touchActive" },
            logLevel = 6
        )
    }

    override fun onScaleBegin(detector: ScaleData2): Boolean {
        if (!touchActive) return false
        gestureHandler.onScaleBegin(detector)
        return true
    }

    /**
     * Releases without an active touch are ignored. Otherwise the handler settles the image before
     * the flag and tag are cleared.
     */
    override fun onUpOrCancel(event: MotionEvent) {
        if (touchActive) {
            gestureHandler.onUpOrCancel(event)
            touchActive = false
            data?.updateTag(null)
        }
    }

    companion object {
        @JvmStatic
        fun drawMosaicPath(
            canvas: Canvas, pathInfo: PathInfo, paint: Paint, drawInfo: DrawPathCanvasInfo
        ) {
            val type = pathInfo.type
            // Paths without bit 1024 in their type are skipped and leave drawInfo unchanged.
            if (!((type and 1024) != 0)) return
            val lastType = drawInfo.lastType
            // A change of type closes the previous layer, unless lastType is -1 (no layer yet),
            // and opens a new one over drawInfo.rect. For example, types 1024, 1024, 1025 open one
            // layer, reuse it, then restore and open another. The last layer stays open, with its
            // save count in layoutId.
            if (lastType != type) {
                if (lastType != -1) {
                    canvas.restoreToCount(drawInfo.layoutId)
                }
                drawInfo.layoutId = canvas.saveLayer(drawInfo.rect, null)
                drawInfo.lastType = type
            }
            // Bitmap filtering is turned off for the mosaic paint before drawing.
            paint.isFilterBitmap = false

            paint.strokeWidth = pathInfo.strokeWidth
            canvas.drawPath(pathInfo.path, paint)
        }
    }

    /**
     * Drawing state carried between drawMosaicPath calls. -1 in both fields means no layer has
     * been saved yet.
     */
    data class DrawPathCanvasInfo(
        var layoutId: Int = -1,
        var lastType: Int = -1,
        val rect: RectF,
    )
}
