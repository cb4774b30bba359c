/*
 * Engine callback for a drag-inserted matting image: success adds the attachment to the fragment
 * and failure only logs. It matches MattingInsertCallback except for its log text.
 */
package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.PaintAttachment
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError

/**
 * Callback for drag-inserting a matting result image into the paint canvas.
 */
class MattingDragInsertCallback(
    private val fragment: HandPaintNoteFragment,
    private val newPicAttachment: PaintAttachment,
) : InsertImageCallback {

    override fun onSuccess() {
        LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "Bitmap insertDrag succeeded")
        // The attachment is added only after the engine confirms the insert.
        fragment.addImagesAttachment(newPicAttachment)
    }

    override fun onFailure(error: InsertImagesError) {
        LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "Bitmap insertDrag failed code:${error.code} msg:${error.msg}")
    }
}
