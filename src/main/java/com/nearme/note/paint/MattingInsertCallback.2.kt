/*
 * Result callback that insertMattingImage passes to paintView.insertImage; success and failure are
 * only logged, with the error code and message on failure.
 */
package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError

class MattingInsertCallback : InsertImageCallback {
    override fun onSuccess() {
        LoggerTags.appDefault.d("NewPaintFragment", "Bitmap insert succeeded")
    }

    override fun onFailure(error: InsertImagesError) {
        LoggerTags.appDefault.d("NewPaintFragment", "Bitmap insert failed code:${error.code} msg:${error.msg}")
    }
}
