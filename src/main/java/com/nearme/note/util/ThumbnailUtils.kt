package com.nearme.note.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Pictures of attachments, read from their files. */
object ThumbnailUtils {
    /** The picture in [path], or null where the file is missing or is no picture. */
    @JvmStatic
    fun decodeFile(path: String?): Bitmap? {
        // A null or empty path gives null without asking BitmapFactory to open anything.
        if (path.isNullOrEmpty()) {
            return null
        }
        return BitmapFactory.decodeFile(path)
    }
}
