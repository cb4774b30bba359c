/*
 * Logs at debug level whether a text insertion into the doodle engine succeeded. It keeps no state
 * and changes nothing else.
 */
package com.nearme.note.paint

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationError

class InsertTextCallback : TextOperationCallback {
    override fun onSuccess() {
        LoggerTags.appDefault.log(Log.DEBUG, "HandPaintNoteFragment", "INSERT_OCR_TEXT onSuccess")
    }

    /**
     * The error is logged only through its string form.
     */
    override fun onFailure(error: TextOperationError) {
        LoggerTags.appDefault.log(Log.DEBUG, "HandPaintNoteFragment", "INSERT_OCR_TEXT onFailure：$error")
    }
}
