package com.oplus.note.module.api.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import com.oplus.note.imagepreview.activity.ImagePreviewCallback

/** The image mark-up editor: opens on a picture and hands back what the user saves. */
interface EditorApi {
    /** Told of the marked-up picture when the user saves it. */
    interface Callback {
        /**
         * The preview writes this picture over its file and shows it.
         */
        fun onSave(bitmap: Bitmap)
    }

    /**
     * The preview passes its picture's file as captureUri and a rect that covers all of
     * captureImage.
     */
    fun startEditor(activity: Context, captureImage: Bitmap, captureUri: Uri, captureRect: Rect, callback: ImagePreviewCallback)
}
