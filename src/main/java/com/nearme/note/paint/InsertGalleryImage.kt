/*
 * Inserts a gallery image into the paint view and reports the outcome for the request id through
 * NotesProviderPresenter. Both callbacks first tell AiPaintManager that insertion finished, when a
 * context is still attached. Success also records the new attachment, while failure builds a
 * message from the error code and text. If paintView is null, nothing runs and no result is
 * reported for the request.
 */
package com.nearme.note.paint

import com.nearme.note.db.NotesProviderPresenter
import com.oplus.note.ai_extract.ai_paint.AiPaintManager
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.PaintAttachment
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError

internal fun HandPaintNoteFragment.insertGalleryImage(
    attachmentId: String,
    path: String,
    requestId: String,
    newPicAttachment: PaintAttachment
) {
    paintView?.insertImage(
        attachmentId,
        path,
        object : InsertImageCallback {
            override fun onSuccess() {
                context?.let { AiPaintManager.onInsertImageFinished(it) }
                addImagesAttachment(newPicAttachment)
                LoggerTags.appDefault.log(
                    android.util.Log.DEBUG,
                    "HandPaintNoteFragment[GalleryAiPaint]",
                    "insertImageFromGalleryUri: insert succeeded, requestId=$requestId"
                )
                // The result is reported last, after the attachment is added.
                NotesProviderPresenter.notifyInsertResult(requestId, true, null)
            }

            override fun onFailure(error: InsertImagesError) {
                context?.let { AiPaintManager.onInsertImageFinished(it) }
                val errorMsg = "Bitmap insert failed code:${error.code} msg:${error.msg}"
                LoggerTags.appDefault.log(
                    android.util.Log.DEBUG,
                    "HandPaintNoteFragment[GalleryAiPaint]",
                    "insertImageFromGalleryUri: $errorMsg"
                )
                NotesProviderPresenter.notifyInsertResult(requestId, false, errorMsg)
            }
        })
}
