/*
 * Logs the whole insert-text-with-history result, then gives the unchanged string to an optional
 * file-attachment callback, which is stored as a String function and may be null.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.webview.FileAttachmentCallback
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class InsertTextWithHistoryCallback(
    callback: FileAttachmentCallback?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "insertTextWithHistory: onResult = $data")
        callback?.invoke(data)
    }
}
