package com.oplus.screenshot.common.utils

import android.graphics.Bitmap

object BitmapUtils {
    @JvmStatic
    fun recycle(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /** Lets go of a bitmap that the editor no longer shows. */
    @JvmStatic
    fun release(bitmap: Bitmap?) = recycle(bitmap)
}
