/*
 * Engine callback for a matting image insert, used by insertMattingImage. Success adds the
 * attachment to the fragment's image attachments, and failure only logs.
 */
package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.PaintAttachment
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError

/**
 * Callback for inserting a matting result image into the paint canvas.
 */
class MattingInsertCallback(
    private val fragment: HandPaintNoteFragment,
    private val newPicAttachment: PaintAttachment
) : InsertImageCallback {

    override fun onSuccess() {
        LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "Bitmap insert succeeded")
        // The attachment is added only on success, so this callback adds nothing when the insert
        // fails.
        fragment.addImagesAttachment(newPicAttachment)
    }

    /**
     * Log level 3 is Android's Log.DEBUG value.
     */
    override fun onFailure(error: InsertImagesError) {
        LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "Bitmap insert failed code:${error.code} msg:${error.msg}")
    }
}
