package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationError

/**
 * Text insertion callback that only logs the outcome; neither success nor failure changes any
 * state.
 */
class InsertTextCallback : TextOperationCallback {
    override fun onSuccess() {
        LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "INSERT_OCR_TEXT onSuccess")
    }

    override fun onFailure(error: TextOperationError) {
        LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "INSERT_OCR_TEXT onFailure：$error")
    }
}
