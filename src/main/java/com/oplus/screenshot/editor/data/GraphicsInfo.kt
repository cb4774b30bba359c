/*
 * Holds one coordinate space's geometry: the image rect, the clip in image, display and bitmap
 * terms, a clip path, and a transform matrix with its nine values.
 */
package com.oplus.screenshot.editor.data

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF

class GraphicsInfo {
    val imageRect = RectF()

    // 图片坐标系下
    val clipRectInImage = RectF()

    // 显示坐标系下
    val clipRectInDisplay = RectF()

    val clipBitmapRect = RectF()

    /** The clip in bitmap coordinates. */
    val clipRect: RectF
        get() = clipBitmapRect

    val path = Path()

    val matrix = Matrix()

    // 存9个float值
    var matrixValues = FloatArray(9)

    /**
     * Deep copy: rects, path and matrix take the other's values and matrixValues gets its own
     * array, so later changes to either object stay apart.
     */
    fun copyFrom(other: GraphicsInfo) {
        imageRect.set(other.imageRect)
        clipRectInImage.set(other.clipRectInImage)
        clipRectInDisplay.set(other.clipRectInDisplay)
        clipBitmapRect.set(other.clipBitmapRect)
        path.reset()
        path.set(other.path)
        matrix.set(other.matrix)
        matrixValues = other.matrixValues.copyOf()
    }

    fun update(other: GraphicsInfo) = copyFrom(other)

    override fun toString(): String {
        return "GraphicsInfo(imageRect=$imageRect, " +
                "clipRectInDisplay=$clipRectInDisplay, " +
                "clipBitmapRect=$clipBitmapRect)"
    }
}
