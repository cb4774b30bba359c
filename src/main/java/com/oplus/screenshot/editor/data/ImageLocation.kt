package com.oplus.screenshot.editor.data

import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri

/**
 * sourceRect and sourceRectF hold the same bounds in integer and float form.
 */
class ImageLocation {
    var uri: Uri? = null

    val sourceRect = Rect()
    val sourceRectF = RectF()

    /** The bitmap's bounds. */
    val bitmapRect: RectF
        get() = sourceRectF

    val bounds: RectF
        get() = sourceRectF

    /** The part of the bitmap that the clip keeps. */
    val clipRectInImage = RectF()
}
