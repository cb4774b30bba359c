package com.oplus.screenshot.editor.shape

import android.graphics.Matrix
import android.graphics.PointF

object MatrixUtils {
    /** A scratch matrix for a computation that uses it at once; main thread only. */
    @JvmStatic
    val tempMatrix = Matrix()

    @JvmStatic
    fun scale(matrix: Matrix, scaleX: Float, scaleY: Float, pivotX: Float, pivotY: Float) {
        matrix.postScale(scaleX, scaleY, pivotX, pivotY)
    }

    @JvmStatic
    fun translate(matrix: Matrix, dx: Float, dy: Float) {
        matrix.postTranslate(dx, dy)
    }

    /** Maps a point on the screen back into bitmap coordinates through the inverse of [matrix]. */
    @JvmStatic
    fun mapPoint(matrix: Matrix, x: Float, y: Float): PointF {
        val point = floatArrayOf(x, y)
        val inverse = Matrix()
        if (matrix.invert(inverse)) {
            inverse.mapPoints(point)
        }
        return PointF(point[0], point[1])
    }
}
