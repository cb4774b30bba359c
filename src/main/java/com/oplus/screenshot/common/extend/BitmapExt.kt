@file:JvmName("BitmapExtKt")

package com.oplus.screenshot.common.extend

import android.graphics.Bitmap
import android.util.Log

/** A bitmap that can still be drawn: not recycled and not empty. */
fun Bitmap?.isValid(log: Boolean): Boolean {
    val valid = this != null && !isRecycled && width > 0 && height > 0
    if (!valid && log) Log.w("BitmapExt", "invalid bitmap $this")
    return valid
}

fun Bitmap?.isValidBitmap(log: Boolean = false): Boolean = isValid(log)

fun Bitmap?.isAvailable(log: Boolean): Boolean = isValid(log)

/** A copy that can be drawn on, or null when none can be made. */
fun Bitmap.copyMutable(): Bitmap? = if (isRecycled) null else copy(config ?: Bitmap.Config.ARGB_8888, true)

/** A copy in shared memory; the platform here makes a plain copy, or keeps this one when it can't. */
fun Bitmap.copyToAshmem(): Bitmap = copyMutable() ?: this
