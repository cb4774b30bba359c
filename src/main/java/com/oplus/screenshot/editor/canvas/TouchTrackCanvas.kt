/*
 * Captures a one-finger stroke as a PathInfo in coordinates mapped through the graphics matrix,
 * and commits it to the editor's undo record. onScrollBegin starts a path only when the mapped
 * touch falls inside the clip rect in the image. onScroll extends the path with quadratic
 * segments, and release commits it. When a second finger or a pinch begins, the stroke ends early
 * and is kept only if its length exceeds 100. lastPoint and currentPath carry the stroke between
 * these callbacks.
 */
package com.oplus.screenshot.editor.canvas

import android.graphics.PathMeasure
import android.graphics.PointF
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.common.CanvasInfoCalculator
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.gesture.ScaleData2
import com.oplus.screenshot.editor.record.UndoRecord
import com.oplus.screenshot.editor.shape.MatrixUtils
import com.oplus.screenshot.editor.support.contract.PathInfo

class TouchTrackCanvas(parent: BaseCanvas<CanvasEditorInfo>, val strokeWidth: Float) :
    CanvasDelegate<CanvasEditorInfo>(parent) {

    /**
     * Last mapped touch point. It is the control point of the next curve segment.
     */
    val lastPoint = PointF()
    var currentPath: PathInfo? = null

    override fun onScrollBegin(event: MotionEvent) {
        DebugLogger.logDLazy(
            "TouchTrackCanvas",
            null,
            messageSupplier = { "onScrollBegin $currentPath" },
            logLevel = 6
        )
        parent.data?.apply {
            val displayPoint = MatrixUtils.mapPoint(graphicsInfo.matrix, event.x, event.y)
            // A stroke starting outside the clip rect gets no path, so later onScroll calls return
            // false and release commits nothing.
            if (!imageLocation.clipRectInImage.contains(displayPoint.x, displayPoint.y)) {
                DebugLogger.logD("TouchTrackCanvas", "onScrollBegin is not contains in origin rect")
                return@apply
            }
            lastPoint.set(displayPoint)
            val newPath = PathInfo(strokeWidth)
            newPath.path.moveTo(lastPoint.x, lastPoint.y)
            currentPath = newPath
        }
    }

    override fun onMultiTouchBegin(event: MotionEvent) {
        super.onMultiTouchBegin(event)
        finishMosaicTouch()
    }

    /**
     * Returning false declines the pinch after ending the stroke.
     */
    override fun onScaleBegin(detector: ScaleData2): Boolean {
        finishMosaicTouch()
        return false
    }

    /**
     * On release, any open path is committed whatever its length, unlike finishMosaicTouch.
     */
    override fun onUpOrCancel(event: MotionEvent) {
        currentPath?.let {
            commitPath(it)
        } ?: DebugLogger.logD("TouchTrackCanvas", "addGraphicsOperation")
        currentPath = null
        DebugLogger.logD("TouchTrackCanvas", "onUpOrCancel: null")
    }

    @VisibleForTesting
    fun finishMosaicTouch() {
        DebugLogger.logD("TouchTrackCanvas", "finishMosaicTouch")
        currentPath?.takeIf {
            // Only strokes longer than 100, measured along the path, are kept. Shorter ones are
            // dropped when the path is cleared.
            PathMeasure(it.path, false).length > 100
        }?.let {
            commitPath(it)
        }
        currentPath = null
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val path = currentPath
        if (path == null) {
            DebugLogger.logD("TouchTrackCanvas", "onScroll: no path info")
            return false
        }
        parent.data?.run {
            val current = MatrixUtils.mapPoint(graphicsInfo.matrix, e2.x, e2.y)
            val quadTo = path.path
            // Each segment curves toward the midpoint of the last and current points, with the
            // last point as control. For example, a last point of (10, 10) and a current point of
            // (20, 30) give an end point of (15, 20).
            quadTo?.quadTo(
                lastPoint.x, lastPoint.y, (current.x + lastPoint.x) / 2, (current.y + lastPoint.y) / 2,
            )
            lastPoint.set(current)
            return true
        }
        // Reached only when data is null. The base version logs and returns false.
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    @VisibleForTesting
    fun commitPath(pathInfo: PathInfo) {
        DebugLogger.logDLazy(
            "TouchTrackCanvas",
            null,
            messageSupplier = { "commitPath $pathInfo" },
            logLevel = 6
        )
        val host = parent
        val record = host.data?.let {
            // The record pairs a graphics operation built from the current data with the path.
            // Without data, nothing is recorded.
            UndoRecord(CanvasInfoCalculator.createGraphicsOperation(it), pathInfo)
        } ?: return
        host.data?.editRecord?.addStep(record, "TouchTrackCanvas")
    }
}
