/*
 * Turns a DocThumbnailHandler into a ResultCallback. Because the handler is stored as (String) ->
 * Unit, that handler type must be a string function. Each reply is logged with its data, then
 * forwarded.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.nearme.note.activity.richedit.webview.DocThumbnailHandler
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

class DocThumbnailCallback(callback: DocThumbnailHandler?) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "updateDocthumbnail: onResult = $data")
        callback?.invoke(data)
    }
}
