/*
 * Draws the image and its mosaic and passes touches to the mosaic layer, which holds the image's
 * data. With the mosaic tool, a detector of this view splits touches between the stroke track and
 * the layer; otherwise the layer's own gesture detector takes them. Drawing maps the bitmap
 * through the display matrix, then draws the stored strokes and the stroke in progress.
 */
package com.oplus.screenshot.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.oplus.screenshot.editor.canvas.ImageCanvas
import com.oplus.screenshot.editor.canvas.MosaicImageCanvas
import com.oplus.screenshot.editor.gesture.EditTouchGestureDetector
import com.oplus.screenshot.editor.gesture.ScaleData2

/**
 * The image being edited, with its mosaic. One finger pans the image, two zoom it; with the mosaic tool one
 * finger paints mosaic instead.
 */
class CanvasLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    companion object {
        const val TOOL_NONE = 0
        const val TOOL_PEN = 1
        const val TOOL_MOSAIC = 2
    }

    /**
     * The one layer of this view; baseCanvas returns it too, so both names reach the same object.
     */
    val mosaicCanvas = MosaicImageCanvas(context)

    /** The layer that shows and moves the image. */
    val baseCanvas: ImageCanvas
        get() = mosaicCanvas

    var tool = TOOL_NONE

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var block: ((Int) -> Unit)? = null

    /** With the mosaic tool: one finger draws (the track), two fingers move the image. */
    private val mosaicDetector = EditTouchGestureDetector(context).also { detector ->
        val track = mosaicCanvas.trackCanvas
        // Scrolls go to the track alone, so one finger paints rather than pans; pinches begin on
        // both, but only the layer scales.
        detector.setListener(object : EditTouchGestureDetector.TouchGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                track.onDown(e)
                return mosaicCanvas.onDown(e)
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) =
                track.onScroll(e1, e2, distanceX, distanceY)

            override fun onScrollBegin(event: MotionEvent) = track.onScrollBegin(event)

            override fun onScrollEnd(event: MotionEvent) = track.onScrollEnd(event)

            override fun onMultiTouchBegin(e: MotionEvent) {
                track.onMultiTouchBegin(e)
                mosaicCanvas.onMultiTouchBegin(e)
            }

            override fun onScaleBegin(detector: ScaleData2): Boolean {
                track.onScaleBegin(detector)
                return mosaicCanvas.onScaleBegin(detector)
            }

            override fun onScale(detector: ScaleData2) = mosaicCanvas.onScale(detector)

            override fun onScaleEnd(detector: ScaleData2) = mosaicCanvas.onScaleEnd(detector)

            override fun onUpOrCancel(e: MotionEvent) {
                track.onUpOrCancel(e)
                mosaicCanvas.onUpOrCancel(e)
            }
        })
    }

    /** [changeBlock] hears of each step of the layers (1 zoom, 2 image moved, 6 geometry step). */
    fun setBlock(changeBlock: (Int) -> Unit) {
        block = changeBlock
        // Each step the layer reports is passed on and also redraws the view.
        mosaicCanvas.stepListener = {
            block?.invoke(it)
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without an image the down is refused, so this view gets no more events of that gesture.
        mosaicCanvas.data ?: return false
        val handled = if (tool == TOOL_MOSAIC) {
            mosaicDetector.onTouchEvent(event)
        } else {
            mosaicCanvas.gestureHolder.onTouchEvent(event)
        }
        // Redraws after every event so the stroke in progress shows at once.
        invalidate()
        return handled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val info = mosaicCanvas.data ?: return
        // Hooks the menu animator's updates to a redraw once, on the first draw with an image.
        if (info.menuAnimator.onUpdate == null) {
            info.menuAnimator.onUpdate = { invalidate() }
        }
        if (info.sourceImage.isRecycled) return
        val graphics = info.displayGraphics
        canvas.save()
        // The clip is set before the matrix, so it is in view coordinates; an empty clip rect
        // means no clip.
        if (!graphics.clipRectInDisplay.isEmpty) {
            canvas.clipRect(graphics.clipRectInDisplay)
        }
        canvas.concat(graphics.matrix)
        canvas.drawBitmap(info.sourceImage, 0f, 0f, bitmapPaint)
        // Draws the stored strokes in bitmap coordinates under the same matrix, plus the track's
        // unfinished path.
        mosaicCanvas.drawMosaic(canvas, mosaicCanvas.trackCanvas.currentPath)
        canvas.restore()
    }
}
