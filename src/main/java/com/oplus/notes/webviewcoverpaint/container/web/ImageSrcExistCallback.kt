/*
 * Wraps an optional string callback as a ResultCallback that remembers which image source it was
 * made for. Each reply is logged together with that imageSrc, then forwarded.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

class ImageSrcExistCallback(val imageSrc: String?, val callback: ((String) -> Unit)?) :
    ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "notifyImageSrcExist: $imageSrc, onResult = $data")
        callback?.invoke(data)
    }
}
