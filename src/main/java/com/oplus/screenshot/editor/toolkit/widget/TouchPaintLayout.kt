/*
 * Wraps the pen drawing view with its own PaintCanvas, which sees each touch first. initPaint
 * sizes the layer to the source image and loads the editor's display matrix. updateDisplayRect
 * pushes later matrix changes while editInfo is dirty. onTouchEvent blocks all input in preview.
 */
package com.oplus.screenshot.editor.toolkit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import com.oplus.screenshot.common.utils.TraceUtils
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.toolkit.canvas.PaintCanvas
import com.valberen.vfxsdk.doodleengine.PaintView
import java.util.Arrays
import com.oplus.screenshot.display.DisplayUtils as DisplayUtil

/**
 * [PaintView]包装类
 */
class TouchPaintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PaintView(context, attrs, defStyleAttr) {

    internal val paintCanvas = PaintCanvas(context)

    /** The listener of this layer's strokes. */
    internal val paintListener: PaintCanvas
        get() = paintCanvas
    internal var editInfo: CanvasEditorInfo? = null

    init {
        doInitialize("oplus")
    }

    fun initPaint(info: CanvasEditorInfo) {
        val displayRect: Rect = TraceUtils.trace("DisplayUtils#getDisplayRect") {
            DisplayUtil.getDisplayRect(context, DisplayUtil.getRotation(context))
        }
        val imageLocation = info.imageLocation
        // The layer takes the source image's width and height, not the display's.
        onCreate(
            imageLocation.sourceRect.width(),
            imageLocation.sourceRect.height()
        )
        enableVibration()
        setMinScale(0.1f)
        setMaxScale(30f)
        // This is ten percent of the display width, halved: a width of 1080 gives 54, so with
        // centre x 540 the left is 486; these values are only logged.
        val minLengthInTouchView = displayRect.width() * 0.1f / 2
        val touchViewLeft = displayRect.centerX() - minLengthInTouchView
        val touchViewTop = displayRect.centerY() - minLengthInTouchView
        // A copy is passed, so the view does not share the editor's matrix array.
        initCanvas(info.displayGraphics.matrixValues.clone())
        // Clearing preview lets onTouchEvent pass touches to the canvas.
        previewStatus = false
        DebugLogger.logInfo(TAG, "initPaint:$touchViewLeft;$touchViewTop", null)
    }

    fun setBlock(block: (type: Int) -> Unit) {
        paintCanvas.stepListener = block
    }

    fun updateDisplayRect() {
        // Skipped when editInfo is unset or not dirty; dirty is not cleared here.
        editInfo?.takeIf { it.dirty }?.let {
            val matrixValues = it.displayGraphics.matrixValues
            DebugLogger.log(TAG, "updateDisplayRect: ${Arrays.toString(matrixValues)}")
            updateCanvas(matrixValues.clone())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        DebugLogger.log(TAG, "onTouchEvent() called with: event = $event")
        if (previewStatus) {
            DebugLogger.log(TAG, "onTouchEvent() previewStatus")
            return false
        }
        // PaintView's own handling runs only when the canvas consumes the event, and its result is
        // then returned.
        var isConsume = paintCanvas.handleTouch(event)
        if (isConsume) {
            DebugLogger.log(TAG, "onTouchEvent() paintCanvas")
        }
        if (isConsume) {
            isConsume = super.onTouchEvent(event)
        }
        return isConsume
    }

    companion object {
        private const val TAG = "TouchPaintView"
    }
}
