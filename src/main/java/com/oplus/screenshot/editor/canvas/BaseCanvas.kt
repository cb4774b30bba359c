package com.oplus.screenshot.editor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.view.MotionEvent
import com.oplus.screenshot.editor.data.BaseEditorInfo
import com.oplus.screenshot.editor.gesture.EditTouchGestureDetector
import com.oplus.screenshot.editor.gesture.ScaleData2
import com.oplus.screenshot.editor.record.EditRecordListener
import com.oplus.screenshot.editor.record.EditStep
import com.oplus.screenshot.editor.record.UndoRecord
import com.oplus.screenshot.editor.support.contract.PathInfo

/**
 * A layer of the editor that edits the image of its [data]: it takes gestures and follows the edit
 * history (a new, undone or redone step).
 */
abstract class BaseCanvas<T : BaseEditorInfo>(val context: Context) : AbstractEditCanvas<T>(context),
    EditTouchGestureDetector.TouchGestureListener, EditRecordListener {
    companion object {
        /** Mosaic cells are this many bitmap pixels across, at least. */
        private const val MIN_MOSAIC_CELL = 8
        private const val MOSAIC_CELLS_ACROSS = 48
    }

    /** The gestures of this layer's touches. */
    val gestureHolder = EditTouchGestureDetector(context).also { it.setListener(this) }

    override val canvasTag: String = "BaseCanvas"

    open val isEnabled: Boolean = false

    /** A touch of this layer is going on. */
    var touchActive = false

    /** This layer took the touch's down. */
    var touched = false

    private val visibleBounds = Rect()
    private var mosaicPaint: Paint? = null
    private var mosaicSource: Bitmap? = null

    open fun initialized() {}

    fun getVisibleBounds(): Rect = visibleBounds

    /** Shows the image of [info]: follows its edit history from now on. */
    fun bindInfo(info: T) {
        data?.editRecord?.removeListener(this)
        data = info
        info.editRecord.addListener(this)
    }

    fun setCanvasInfo(info: T) = bindInfo(info)

    /** Hands a touch to this layer; true while the layer takes the touch. */
    fun handleTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onDown(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onUp(event)
        }
        return isEnabled || touched || event.actionMasked != MotionEvent.ACTION_DOWN
    }

    open fun onUp(event: MotionEvent) {
        onUpOrCancel(event)
    }

    /** The image came to rest after a gesture. */
    open fun onDrop() {
        notifyStep(2, "onDrop:$canvasTag")
    }

    override fun onDown(e: MotionEvent): Boolean = false

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false

    override fun onScrollBegin(event: MotionEvent) {}

    override fun onScrollEnd(event: MotionEvent) {}

    override fun onMultiTouchBegin(e: MotionEvent) {}

    override fun onUpOrCancel(e: MotionEvent) {}

    override fun onScaleBegin(detector: ScaleData2): Boolean = false

    override fun onScale(detector: ScaleData2): Boolean = false

    override fun onScaleEnd(detector: ScaleData2) {}

    override fun onStepChanged(index: Int, oldStep: EditStep<*>?, step: EditStep<*>) {
        notifyStep(2, "onStepChanged:$canvasTag")
    }

    override fun onStepMove(type: Int, lastStep: EditStep<*>?, step: EditStep<*>) {
        onRecordStep(type, lastStep, step)
    }

    open fun onRecordStep(type: Int, oldStep: EditStep<*>?, newStep: EditStep<*>) {}

    /** Draws the mosaic strokes of the edit history (and [extra]) in bitmap coordinates. */
    fun drawMosaic(canvas: Canvas, extra: PathInfo? = null) {
        val info = data ?: return
        val records = info.editRecord.steps.filterIsInstance<UndoRecord>().map { it.pathInfo } + listOfNotNull(extra)
        if (records.isEmpty()) return
        val paint = obtainMosaicPaint(info.sourceImage) ?: return
        val drawInfo = MosaicImageCanvas.DrawPathCanvasInfo(rect = RectF(info.imageLocation.bitmapRect))
        records.forEach { MosaicImageCanvas.drawMosaicPath(canvas, it, paint, drawInfo) }
        if (drawInfo.lastType != -1) {
            canvas.restoreToCount(drawInfo.layoutId)
        }
    }

    /** Draws the mosaic of the edit history on [bitmap], a copy of the image. */
    open fun saveBitmap(bitmap: Bitmap) {
        drawMosaic(Canvas(bitmap))
    }

    open fun saveBitmap(bitmap: Bitmap, done: () -> Unit) {
        saveBitmap(bitmap)
        done()
    }

    /** A stroke paint that shows the image in coarse cells. */
    private fun obtainMosaicPaint(source: Bitmap): Paint? {
        if (source.isRecycled) return null
        mosaicPaint?.takeIf { mosaicSource === source }?.let { return it }
        val cell = maxOf(MIN_MOSAIC_CELL, maxOf(source.width, source.height) / MOSAIC_CELLS_ACROSS)
        val small = Bitmap.createScaledBitmap(
            source, maxOf(1, source.width / cell), maxOf(1, source.height / cell), false
        )
        val shader = BitmapShader(small, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(Matrix().apply {
                setScale(source.width.toFloat() / small.width, source.height.toFloat() / small.height)
            })
        }
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            this.shader = shader
        }.also {
            mosaicPaint = it
            mosaicSource = source
        }
    }
}
