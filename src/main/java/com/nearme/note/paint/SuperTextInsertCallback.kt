/*
 * Logs the outcome of an OCR text insertion; neither result triggers further action.
 */
package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationError

/**
 * Callback for OCR text insertion operations
 */
class SuperTextInsertCallback : TextOperationCallback {
    override fun onSuccess() {
        LoggerTags.appDefault.d("NewPaintFragment", "INSERT_OCR_TEXT onSuccess")
    }

    /**
     * Unlike the image callbacks, the whole error is logged through its toString() instead of code
     * and msg.
     */
    override fun onFailure(error: TextOperationError) {
        LoggerTags.appDefault.d("NewPaintFragment", "INSERT_OCR_TEXT onFailure：$error")
    }
}
