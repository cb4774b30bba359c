/*
 * Connects the pen drawing layer's callbacks to the editor's shared CanvasEditorInfo. Zoom
 * callbacks rebuild the display matrix. Releasing a zoom animates the image back into the allowed
 * area. Each added stroke node becomes an edit record, and undo or redo of steps flagged 2048 is
 * replayed on the layer. Within a gesture, onDown has to come before onZoomStart and onUpOrCancel,
 * because those calls read the touched and isZooming values it sets. saveBitmap exports through
 * the one-shot bitmapCallback, which onGenerateImage uses up.
 */
package com.oplus.screenshot.editor.toolkit.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import com.oplus.screenshot.common.extend.isValidBitmap
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.canvas.BaseCanvas
import com.oplus.screenshot.editor.common.CanvasInfoCalculator
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.record.EditStep
import com.oplus.screenshot.editor.record.UndoRecord
import com.oplus.screenshot.editor.support.contract.DoodleContract
import com.oplus.screenshot.editor.toolkit.widget.TouchPaintLayout
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintViewListener
import com.valberen.vfxsdk.doodleengine.stylusapi.ZoomingListener

/**
 * 底层自定义编辑画布
 */
internal class PaintCanvas(context: Context) : BaseCanvas<CanvasEditorInfo>(context), ZoomingListener,
    PaintViewListener {

    override val canvasTag: String = TAG

    var touchLayout: TouchPaintLayout? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * One-shot receiver of the layer bitmap; onGenerateImage clears it after calling it, whether
     * with a bitmap or with null.
     */
    var bitmapCallback: ((Bitmap?) -> Unit)? = null
    /**
     * Set by onZoomStart and cleared by onDown and at the end of onUpOrCancel; it decides whether
     * onZooming changes the matrix and whether release runs the settle animation.
     */
    private var isZooming: Boolean = false

    override fun initialized() {
    }

    /**
     * [PaintView]后退被执行回调
     */
    override fun onUndid() {
    }

    /**
     * [PaintView]前进被执行回调
     */
    override fun onRedone() {
    }

    /**
     * 新增结点，记录为一次编辑步骤
     */
    override fun onAddedNode() {
        DebugLogger.log(TAG, "onAddedNode")
        val data = data ?: return
        // Each added node becomes one step in the shared edit record, built from the current data.
        val operation = CanvasInfoCalculator.createGraphicsOperation(data)
        val step = EditStep(operation, DoodleContract(1.0f))
        data.editRecord.addRecord(step, TAG)
    }

    /**
     * 当[PaintView]满足吸附条件时回调
     */
    override fun onAdsorption() {
    }

    /**
     * 回调当前画板的位图，触发回调后清除当前[bitmapCallback]
     */
    override fun onGenerateImage() {
        DebugLogger.log(TAG, "onGenerateImage")
        // With no pending callback, nothing is read from the layer.
        val callback = bitmapCallback ?: return
        val rawCanvasBitmap = touchLayout?.getCanvasBitmap()
        // A null or invalid layer bitmap falls through to the failure path, which still calls the
        // callback, with null.
        val canvasBitmap = rawCanvasBitmap.takeIf { it.isValidBitmap(log = true) }
        if (canvasBitmap != null) {
            callback.invoke(canvasBitmap)
            bitmapCallback = null
            return
        }
        DebugLogger.logDeferred(TAG) {
            "onGenerateBitmap failure: $rawCanvasBitmap"
        }
        bitmapCallback?.invoke(null)
        bitmapCallback = null
    }

    /**
     * 加载完成
     */
    override fun onLoaded() {
    }

    /**
     * 开始缩放
     */
    override fun onZoomStart() {
        isZooming = true
        // Posted so the visible rect is read after the current UI work and written into the
        // visible bounds object.
        touchLayout?.post {
            touchLayout?.getLocalVisibleRect(getVisibleBounds())
        }
    }

    override fun onZoomEnd() {
        touchLayout?.post {
            onDrop()
        }
    }

    /**
     * 缩放状态下拉伸画板，监听对应数值，传递给[displayGraphics]变更
     */
    override fun onZooming(zoomX: Float, zoomY: Float, zoomScale: Float, centreType: Int) {
        if (isZooming) {
            DebugLogger.getLogger().logDeferred(canvasTag) {
                "onZooming $zoomX, $zoomY, $zoomScale"
            }
            data?.let { info ->
                info.displayGraphics.apply {
                    // The matrix is rebuilt from scratch, scaling about the origin and then
                    // translating: zoomScale 2 with zoomX 10 maps x 5 to x 20.
                    matrix.reset()
                    matrix.postScale(zoomScale, zoomScale)
                    matrix.postTranslate(zoomX, zoomY)
                }
                CanvasInfoCalculator.updateImageRect(info, "userBuffer")
            }
            notifyStep(1, "onZoom")
        } else {
            // Zoom callbacks outside a zoom gesture leave the matrix untouched and only notify.
            notifyStep(2, "onZoom")
        }
    }

    /**
     * 触摸
     */
    override fun onDown(e: MotionEvent): Boolean {
        touched = true
        // A new touch drops any zoom state left from an earlier gesture; onZoomStart sets it again
        // if this gesture zooms.
        isZooming = false
        data?.updateTag(canvasTag)
        return true
    }

    override fun onUp(event: MotionEvent) {
        onUpOrCancel(event)
    }

    /**
     * 脱手启动
     */
    override fun onUpOrCancel(event: MotionEvent) {
        data?.updateTag(null)
        DebugLogger.logDeferred(TAG, "onUpOrCancel") {
            "onTouchUp"
        }
        // A release without a matching onDown stops here, so isZooming and touched keep their
        // values.
        if (touched.not()) {
            DebugLogger.logPlain(TAG, "no touch")
            return
        }
        if (isZooming) {
            data?.let { animData ->
                val fromRect = RectF(animData.displayGraphics.imageRect)
                val changed = CanvasInfoCalculator.backToAllow(event.x, event.y, animData)
                val toRect = RectF(animData.displayGraphics.imageRect)
                if (changed) {
                    val animator = animData.menuAnimator
                    animator.doStart(TAG)
                    animator.animating(fromRect, toRect)
                    animator.withEndAction {
                        onDrop()
                    }
                    animator.run()
                } else {
                    // When no move back was needed, no animation runs and the state is updated
                    // directly.
                    data?.updateAnimState(1, "onUpOrCancel-NONE-ANIM")
                    notifyStep(1, "onUpOrCancel-NONE-ANIM-$canvasTag")
                }
            }
        } else {
            notifyStep(1, "doodleEnd")
        }
        isZooming = false
        touched = false
    }

    /**
     * 监听到恢复/撤销步骤时，同步画板的恢复/撤销
     */
    override fun onRecordStep(type: Int, oldStep: EditStep<*>?, newStep: EditStep<*>) {
        when (type) {
            // 恢复：仅处理带画板标记位(2048)的步骤
            5 -> {
                // Kotlin's infix and binds tighter than !=, so this tests bit 2048 of the flags; a
                // missing payload or one that is not a DoodleContract counts as 0 and is skipped.
                if (((newStep.payload as? DoodleContract)?.flags ?: 0) and 2048 != 0) {
                    val isRedoAvailable = touchLayout?.redoStatus == true
                    DebugLogger.logDeferred(TAG) { "check redo:$isRedoAvailable" }
                    if (isRedoAvailable) {
                        touchLayout?.redo()
                    }
                }
            }

            // 撤销：仅处理带画板标记位(2048)的步骤
            6 -> {
                // Undo reads the flags of oldStep, the step being undone, not newStep.
                if (((oldStep?.payload as? DoodleContract)?.flags ?: 0) and 2048 != 0) {
                    val isUndoAvailable = touchLayout?.undoStatus == true
                    DebugLogger.logDeferred(TAG) { "check undo:$isUndoAvailable" }
                    if (isUndoAvailable) {
                        touchLayout?.undo()
                    }
                }
            }

            else -> {}
        }
    }

    /** Draws the pen layer's strokes on [bitmap] (in bitmap coordinates), then calls [done]. */
    override fun saveBitmap(bitmap: Bitmap, done: () -> Unit) {
        // The display matrix maps bitmap coordinates to the display, so its inverse maps the layer
        // back: with scale 2 then translate 10, display x 30 becomes bitmap x 10.
        val matrix = data?.displayGraphics?.matrix
        bitmapCallback = { layer ->
            val inverse = Matrix()
            if (layer != null && matrix != null && matrix.invert(inverse)) {
                Canvas(bitmap).drawBitmap(layer, inverse, null)
            }
            done()
        }
        // Calls the callback at once with the layer's current bitmap.
        onGenerateImage()
    }

    companion object {
        private const val TAG = "PaintCanvas"
    }
}
