package com.nearme.note.activity.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.nearme.note.MyApplication
import com.oplus.note.logger.LoggerTags

/** Pictures that come into a note from the gallery, the camera or a drop. */
object MediaUtils {

    private const val TAG = "MediaUtils"

    /** Neither side of a thumbnail is longer than this, in pixels. */
    private const val THUMB_MAX_SIDE = 2048

    /** The picture at [uri], scaled down (by powers of two) to fit a thumbnail; null when it can't be read. */
    @JvmStatic
    fun getThumbBitmapFromUri(uri: Uri?): Bitmap? {
        uri ?: return null
        val resolver = MyApplication.appContext.contentResolver
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > THUMB_MAX_SIDE) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            LoggerTags.appDefault.log(Log.WARN, TAG, "getThumbBitmapFromUri $uri failed: ${e.message}")
            null
        }
    }
}
