/*
 * Passes the paint engine's image-insert result back to the fragment. On success the attachment is
 * registered with the fragment. In both outcomes the optional afterInsert hook runs once, so
 * follow-up work still runs when insertion fails.
 */
package com.nearme.note.paint

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.PaintAttachment
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError

class HandPaintNoteFragmentInsertImageCallback(
    private val afterInsert: (() -> Unit)?,
    private val fragment: HandPaintNoteFragment,
    private val attachment: PaintAttachment
) : InsertImageCallback {
    override fun onSuccess() {
        LoggerTags.appDefault.log(Log.DEBUG, "HandPaintNoteFragment", "insertImage success")
        // The attachment is recorded only after the engine reports success.
        fragment.addImagesAttachment(attachment)
        afterInsert?.invoke()
    }

    override fun onFailure(error: InsertImagesError) {
        LoggerTags.appDefault.log(
            Log.WARN,
            "HandPaintNoteFragment",
            "insertImage failed: ${error.msg}"
        )
        afterInsert?.invoke()
    }
}
