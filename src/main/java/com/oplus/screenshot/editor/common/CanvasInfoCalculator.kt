/*
 * Keeps a canvas editor's transform state in step with its matrix. Each change made here to
 * graphicsInfo.matrix is followed by updateImageRect or setGraphicsMatrix, so imageRect and the
 * cached matrixValues track the matrix. bitmapToClip rebuilds the matrix so that a clip rect in
 * bitmap coordinates is centred and fitted into the display rect. backToAllow runs when a gesture
 * ends: it pulls scale and pan back within limits, then re-derives clipBitmapRect by mapping the
 * display clip back through the inverted matrix in getOriginalClipRectInImageRect.
 * createGraphicsOperation snapshots the clip and path into a record item.
 */
package com.oplus.screenshot.editor.common

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.heytap.ipswitcher.strategy.f
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.debug.log.logDeferred
import com.oplus.screenshot.debug.log.logMessage
import com.oplus.screenshot.debug.log.printLog
import com.oplus.screenshot.editor.data.BaseEditorInfo
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.record.EditorRecordItem
import com.oplus.screenshot.editor.shape.MatrixUtils
import com.oplus.screenshot.editor.shape.RectFUtilsKt
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

object CanvasInfoCalculator {

    /**
     * The clip comes from the argument, else the stored clipBitmapRect, else the whole bitmap. It
     * is fitted into displayRect with CENTER, which keeps the aspect ratio by taking the smaller
     * axis ratio and centring the result. For a 1000x2000 clip and a 500x500 display the scale is
     * 0.25, giving a 250x500 clip centred in the display. The clip is then stored in both bitmap
     * and display coordinates.
     */
    @JvmStatic
    fun bitmapToClip(info: CanvasEditorInfo, clip: RectF?) {
        val oldGraphicsInfo = info.graphicsInfo
        val clipRect: RectF = if (clip == null || clip.isEmpty) {
            if (oldGraphicsInfo.clipBitmapRect.isEmpty) {
                RectF(info.imageLocation.bitmapRect)
            } else {
                oldGraphicsInfo.clipBitmapRect
            }
        } else {
            clip
        }

        val displayRect = info.displayRect
        val displayMatrix = Matrix()
        displayMatrix.reset()
        displayMatrix.setRectToRect(clipRect, displayRect, Matrix.ScaleToFit.CENTER)

        val clipDisplayRect = RectF(clipRect)
        displayMatrix.mapRect(clipDisplayRect)
        DebugLogger.getLogger().logDeferred(TAG) {
            "setClipSrcToBitmapRect: viewClip = $clipDisplayRect, srcOrRect = $clipRect, displayRect = ${info.displayRect}"
        }
        val preScale = RectFUtilsKt.getScaleRatio(clipDisplayRect, clipRect)

        // These deltas move the clip centre onto the display clip centre. In the example, a clip
        // centred at (500, 1000) and a display clip centred at (250, 250) give (-250, -750).
        val deltaX = clipDisplayRect.centerX() - clipRect.centerX()
        val deltaY = clipDisplayRect.centerY() - clipRect.centerY()
        // Starting from identity discards earlier pan and zoom. scrollMatrix and scaleMatrix each
        // refresh imageRect and matrixValues after changing the matrix.
        oldGraphicsInfo.matrix.reset()
        scrollMatrix(info, deltaX, deltaY)
        scaleMatrix(info, preScale, preScale, clipDisplayRect.centerX(), clipDisplayRect.centerY())
        // set clip rect in bitmap and in display
        DebugLogger.getLogger().logDeferred(TAG, "bitmapToClip") {
            "setClipSrcToBitmapRect: clip = $clipRect, " +
                    "deltaX = $deltaX, deltaY = $deltaY, preScale = $preScale, " +
                    "viewClip = $clipDisplayRect"
        }
        // When the clip fell back to the stored clipBitmapRect, clipRect is that same object, so
        // this set leaves it unchanged.
        oldGraphicsInfo.clipBitmapRect.set(clipRect)
        oldGraphicsInfo.clipRectInDisplay.set(clipDisplayRect)
    }


    /*
     * @return true, need update animation
     */
    @JvmStatic
    fun backToAllow(x: Float, y: Float, info: CanvasEditorInfo): Boolean {
        val graphicsInfo = info.graphicsInfo
        // Index 0 of the cached values is the x scale. It is read before anything changes, so it
        // is the scale on entry.
        var originalScale = graphicsInfo.matrixValues.first()


        val oldImageRect = RectF(graphicsInfo.imageRect)

        val imageRect = graphicsInfo.imageRect
        val isImageRectSmallThanDisplayRect = f.d(imageRect.width(), graphicsInfo.clipRectInDisplay.width()) ||
                f.d(imageRect.height(), graphicsInfo.clipRectInDisplay.height())
        DebugLogger.getLogger().logDeferred(TAG, "backToAllow") {
            "onUpOrCancel: imageRect = ${info.graphicsInfo.imageRect}, " +
                    "clipRectInDisplay = ${info.graphicsInfo.clipRectInDisplay}"
        }

        // Uses the matrix as it is on entry, so the minClipSize checks judge the clip before any
        // correction.
        val originalClipRect = getOriginalClipRectInImageRect(info, graphicsInfo.clipRectInDisplay)
        // Held in BooleanRef so CanvasStateDescriber, built only when the log is written, reads
        // their final values.
        val showAnim = Ref.BooleanRef()
        val showLagerAnim = Ref.BooleanRef()
        if (isImageRectSmallThanDisplayRect) {
            // back to Allow
            DebugLogger.getLogger().logDeferred(TAG, "backToAllow") {
                "reset scale and translate: originalScale = $originalScale, imageRect = ${info.graphicsInfo.imageRect}"
            }
            val displayRect = info.displayRect
            graphicsInfo.matrix.reset()
            // Drops all pan and zoom and fits the whole bitmap, aspect kept, centred in the
            // display.
            graphicsInfo.matrix.setRectToRect(
                info.imageLocation.bitmapRect,
                displayRect,
                Matrix.ScaleToFit.CENTER
            )

            DebugLogger.getLogger().logDeferred(TAG, "rectMatrix") {
                "matrix = ${info.graphicsInfo.matrix}, dstImageRect = $displayRect"
            }

            // imageRect must match the refitted matrix before its size is compared with the clip
            // below.
            updateImageRect(info, "restToMaxClipMatrix")
            // scale up so that the image covers the clip area again
            var newScale = 1f
            // An empty imageRect keeps a scale of 1 and an empty clip gives 0. Otherwise each axis
            // where the image falls short of the clip contributes its f.g result, and the largest
            // value, at least 1, is kept.
            if (!graphicsInfo.imageRect.isEmpty) {
                if (graphicsInfo.clipRectInDisplay.isEmpty) {
                    newScale = 0f
                } else {
                    if (graphicsInfo.imageRect.width() < graphicsInfo.clipRectInDisplay.width()) {
                        newScale = max(f.g(graphicsInfo.clipRectInDisplay.width(), graphicsInfo.imageRect.width()), 1f)
                    }
                    if (graphicsInfo.imageRect.height() < graphicsInfo.clipRectInDisplay.height()) {
                        newScale = max(f.g(graphicsInfo.clipRectInDisplay.height(), graphicsInfo.imageRect.height()), newScale)
                    }
                }
            }
            DebugLogger.getLogger().logDeferred(TAG, "rectMatrix") {
                "newScale = $newScale, dstImageRect = $displayRect, imageRect = ${info.graphicsInfo.imageRect}"
            }
            scaleMatrix(info, newScale, newScale, graphicsInfo.clipRectInDisplay.centerX(), graphicsInfo.clipRectInDisplay.centerY())
            showAnim.element = true
        } else if (!f.d(originalClipRect.width(), info.minClipSize) && !f.d(originalClipRect.height(), info.minClipSize)) {
            val maxScale = info.maxScale
            if (f.e(originalScale, maxScale)) {
                // scale back to max scale
                DebugLogger.getLogger().printLog(TAG, "scale too large")
                val checkScale = f.g(maxScale, originalScale)

                // Pivoting on the touch point keeps the content under the finger in place.
                scaleMatrix(info, checkScale, checkScale, x, y)
                originalScale = maxScale
                showLagerAnim.element = true
            } else {
                DebugLogger.getLogger().logDeferred(TAG, "backToAllow") {
                    "do nothing: originalScale = $originalScale"
                }
            }
        } else {
            // scale to min clip size
            DebugLogger.getLogger().logDeferred(TAG, "onUpOrCancel") {
                "scale to min clip size: minClipSize = ${info.minClipSize}"
            }
            val minClipSize = info.minClipSize
            val checkScale = min(
                f.g(originalClipRect.width(), minClipSize),
                f.g(originalClipRect.height(), minClipSize)
            )

            scaleMatrix(info, checkScale, checkScale, x, y)
            originalScale *= checkScale
            showLagerAnim.element = true
        }

        // set scroll back left or top
        val preOffset: PointF? = if (showAnim.element ||
            graphicsInfo.imageRect.contains(graphicsInfo.clipRectInDisplay)
        ) {
            // No pan follows the refit branch, nor any case where the image already contains the
            // clip. A null offset leaves the return value to the two flags.
            null
        } else {
            val imageRectCenterX = graphicsInfo.imageRect.centerX()
            val clipRectCenterX = graphicsInfo.clipRectInDisplay.centerX()
            val offX = imageRectCenterX - clipRectCenterX

            // An image narrower than the clip is centred on it. Otherwise only an uncovered edge
            // is closed. With the clip's left at 100 and the image's left at 150, the shift is
            // -50. With the clip's right at 900 and the image's right at 860, the shift is +40. An
            // edge that is already covered gives 0.
            val xOffset = if (graphicsInfo.imageRect.width() < graphicsInfo.clipRectInDisplay.width()) {
                -offX
            } else if (offX > 0) {
                min(graphicsInfo.clipRectInDisplay.left - graphicsInfo.imageRect.left, 0f)
            } else {
                max(graphicsInfo.clipRectInDisplay.right - graphicsInfo.imageRect.right, 0f)
            }

            val imageRectCenterY = graphicsInfo.imageRect.centerY()
            val clipRectCenterY = graphicsInfo.clipRectInDisplay.centerY()
            
            val offY = imageRectCenterY - clipRectCenterY
            // Same rule on the vertical axis, using top and bottom edges.
            val yOffset = if (graphicsInfo.imageRect.height() < graphicsInfo.clipRectInDisplay.height()) {
                -offY
            } else if (offY > 0) {
                min(graphicsInfo.clipRectInDisplay.top - graphicsInfo.imageRect.top, 0f)
            } else {
                max(graphicsInfo.clipRectInDisplay.bottom - graphicsInfo.imageRect.bottom, 0f)
            }

            PointF(xOffset, yOffset)
        }

        if (!showAnim.element) {
            DebugLogger.getLogger().logDeferred(TAG, "scrollBackClipArea") {
                "preOffset = $preOffset, " +
                        "imageRect = ${graphicsInfo.imageRect}, " +
                        "displayClipRect = ${graphicsInfo.clipRectInDisplay}"
            }
        }

        preOffset?.run {
            scrollMatrix(info, this.x, this.y)
        }

        val showBitmapRect = RectF(graphicsInfo.imageRect)
        // Recomputed from the final matrix so the stored bitmap-space clip matches what the
        // display clip now covers.
        val newClipRect = getOriginalClipRectInImageRect(
            info,
            RectF(graphicsInfo.clipRectInDisplay)
        )

        graphicsInfo.clipBitmapRect.set(newClipRect)
        DebugLogger.getLogger().logDeferred(TAG, "backToAllow") {
            CanvasStateDescriber(
                info,
                showAnim,
                preOffset != null,
                showLagerAnim,
                oldImageRect,
                showBitmapRect
            ).invoke().toString()
        }
        // True when any correction moved or scaled the image, so the caller animates.
        return preOffset != null || showAnim.element || showLagerAnim.element
    }


    /**
     * A null or empty imageRect keeps the stored one. FILL maps the bitmap exactly onto imageRect,
     * stretching it if the aspect ratios differ. Only setGraphicsMatrix is needed, since imageRect
     * is already the target.
     */
    @JvmStatic
    fun initImageRect(canvasInfo: BaseEditorInfo?, imageRect: RectF?) {
        if (canvasInfo == null) return
        if (imageRect != null && !imageRect.isEmpty) {
            canvasInfo.graphicsInfo.imageRect.set(imageRect)
        }
        canvasInfo.graphicsInfo.matrix.reset()
        canvasInfo.graphicsInfo.matrix.setRectToRect(
            canvasInfo.imageLocation.bitmapRect,
            canvasInfo.graphicsInfo.imageRect,
            Matrix.ScaleToFit.FILL
        )
        setGraphicsMatrix(canvasInfo, "updateInfoByImageRect")
    }

    /**
     * Callers read imageRect right after scaling; backToAllow compares it with the clip, for
     * example. The refresh must therefore follow the matrix change.
     */
    @JvmStatic
    fun scaleMatrix(
        info: BaseEditorInfo,
        scaleX: Float,
        scaleY: Float,
        pivotX: Float,
        pivotY: Float
    ) {
        MatrixUtils.scale(
            info.graphicsInfo.matrix,
            scaleX,
            scaleY,
            pivotX,
            pivotY
        )
        updateImageRect(info, "scaleMatrix")
    }

    @JvmStatic
    fun scrollMatrix(
        info: BaseEditorInfo,
        xOffset: Float,
        yOffset: Float
    ) {
        MatrixUtils.translate(
            info.graphicsInfo.matrix,
            xOffset,
            yOffset
        )
        updateImageRect(info, "scrollMatrix")
    }


    
    /**
     * update display image rect by the current matrix
     */
    @JvmStatic
    fun updateImageRect(info: BaseEditorInfo, tag: String) {
        // Maps from bitmapRect each time rather than from the current imageRect, so repeated
        // updates never compound.
        info.graphicsInfo.imageRect.set(info.imageLocation.bitmapRect)
        info.graphicsInfo.matrix.mapRect(info.graphicsInfo.imageRect)
        DebugLogger.getLogger().logDeferred(TAG) {
            "$tag： imageRectExternal = ${info.graphicsInfo.imageRect}"
        }
        setGraphicsMatrix(info, tag)
    }

    @JvmStatic
    fun setGraphicsMatrix(info: BaseEditorInfo, tag: String) {
        // A new array on each call, so an array read earlier keeps its old values.
        val matrixValues = FloatArray(9)
        info.graphicsInfo.matrix.getValues(matrixValues)
        info.graphicsInfo.matrixValues = matrixValues
        DebugLogger.getLogger().logDeferred(TAG, "updateImageRect") {
            "$tag: matrixValues = ${matrixValues.contentToString()}"
        }

    }


    @JvmStatic
    fun createGraphicsOperation(info: CanvasEditorInfo): EditorRecordItem {
        val curGraphicsInfo = info.graphicsInfo
        // Always false; it only appears in the log text.
        val useSnapBuffer = false
        DebugLogger.getLogger().logMessage(
            TAG,
            "createGraphicsOperation:" +
                    "used cur buffer data and lastClip=$useSnapBuffer"
        )

        val newClipRect: RectF
        val oldMatrix: Path

        val curClipRectInDisplay = curGraphicsInfo.clipBitmapRect
        val curMatrixInfo = curGraphicsInfo.path

        // Copies, so later edits to graphicsInfo leave the record as it was. The rect copied is
        // clipBitmapRect, in bitmap coordinates, whatever the local name says.
        newClipRect = RectF(curClipRectInDisplay)
        oldMatrix = Path(curMatrixInfo)

        return EditorRecordItem(newClipRect, oldMatrix, 0).also { item ->
            DebugLogger.getLogger().logDeferred(TAG) {
                "createGraphicsOperation:item = $item"
            }
        }
    }


    /**
     * 将显示区域中的裁剪框通过当前矩阵的逆矩阵映射回原图坐标
     */
    @JvmStatic
    fun getOriginalClipRectInImageRect(canvasInfo: BaseEditorInfo, curClipRectInDisplay: RectF): RectF {
        // An empty clip maps to a copy of the whole bitmap rect.
        if (curClipRectInDisplay.isEmpty) {
            DebugLogger.getLogger().logDeferred(TAG, "getOriginal") {
                "backToAllow: curClipRectInDisplay is empty"
            }
            return RectF(canvasInfo.imageLocation.bitmapRect)
        }
        val clipViewRect = RectF(curClipRectInDisplay)
        val curMatrix = canvasInfo.graphicsInfo.matrix
        // Reset before use so no earlier contents reach invert.
        val invertMatrix = MatrixUtils.tempMatrix
        invertMatrix.reset()
        // If the matrix cannot be inverted, for example after a zero scale, the copy is returned
        // still in display coordinates.
        if (curMatrix.invert(invertMatrix)) {
            invertMatrix.mapRect(clipViewRect)
        }
        DebugLogger.getLogger().logDeferred(TAG, "getOriginal") {
            "backToAllow: viewClip = $curClipRectInDisplay, clipOriginal = $clipViewRect"
        }
        return clipViewRect
    }

    private const val TAG = "CanvasInfoCalculator"
}

/** Fits the current clip (the whole bitmap before any) into the display area. */
fun CanvasEditorInfo.fitBitmapToClip() = CanvasInfoCalculator.bitmapToClip(this, null)
