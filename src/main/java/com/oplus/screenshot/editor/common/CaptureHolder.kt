package com.oplus.screenshot.editor.common

import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri

data class CaptureHolder(
    val captureUri: Uri?,
    val captureImage: Bitmap?,
    val floatRect: RectF,
    val taskId: Int?
) {
    // not part of equals/hashCode
    var isFirstEnter: Boolean = true

    override fun toString(): String {
        // Written by hand so taskId is left out and isFirstEnter is shown.
        return "CaptureHolder(captureUri=$captureUri, captureImage=$captureImage,  floatRect=$floatRect, isFirstEnter=$isFirstEnter"
    }

    companion object {
    }
}
