/*
 * Handles the result of inserting a pasted image. Success appends the attachment to the fragment's
 * insertImageDatas; failure only logs the SDK error code and message.
 */
package com.nearme.note.paint

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError

/**
 * Callback used by [insertPastedImage] to record the new image as an inserted attachment.
 */
internal class PasteImageCallback(
    private val fragment: NewPaintFragment,
    private val newPicAttachment: Attachment
) : InsertImageCallback {

    override fun onSuccess() {
        LoggerTags.appDefault.log(Log.DEBUG, "NewPaintFragment[requestPasteImage]", "insertImageFromGalleryUri: insert succeeded")
        // Added only here, so a failed paste never leaves an entry in insertImageDatas.
        fragment.insertImageDatas.add(newPicAttachment)
    }

    override fun onFailure(error: InsertImagesError) {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "NewPaintFragment[requestPasteImage]",
            "insertImageFromGalleryUri: " + "Bitmap insert failed code:" + error.code + " msg:" + error.msg
        )
    }
}
