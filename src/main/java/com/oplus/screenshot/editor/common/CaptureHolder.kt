/*
 * Carries a capture handed to the editor through an Intent: its uri, its bitmap, the float rect,
 * an optional task id, and a first-enter flag read from the same intent.
 */
package com.oplus.screenshot.editor.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import com.oplus.screenshot.save.remote.RemoteBitmap.Companion.getBitmapFromIntent

data class CaptureHolder(
    val captureUri: Uri?,
    val captureImage: Bitmap?,
    val floatRect: RectF,
    val taskId: Int?
) {
    // not part of equals/hashCode
    var isFirstEnter: Boolean = true

    override fun toString(): String {
        return "CaptureHolder(captureUri=$captureUri, captureImage=$captureImage,  floatRect=$floatRect, isFirstEnter=$isFirstEnter"
    }

    companion object {
        /** Reads the capture that [intent] brings: its uri, its image (as a binder) and where it floated. */
        @JvmStatic
        fun extractFromIntent(context: Context, intent: Intent): CaptureHolder? {
            val uri = intent.getParcelableExtra<Uri>("captureUri")
            val image = intent.getBitmapFromIntent("captureImage")
            // Without a uri or an image there is nothing to show, so no holder is made.
            if (uri == null && image == null) return null
            val rect = intent.getParcelableExtra<RectF>("captureFloatRect") ?: RectF()
            // -1 stands for no task id and becomes null.
            val taskId = intent.getIntExtra("taskId", -1).takeIf { it != -1 }
            return CaptureHolder(uri, image, rect, taskId).apply {
                // Defaults to true when the intent carries no such extra.
                isFirstEnter = intent.getBooleanExtra("firstEnter", true)
            }
        }
    }
}
