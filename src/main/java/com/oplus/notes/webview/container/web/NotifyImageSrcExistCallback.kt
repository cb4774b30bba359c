/*
 * Wraps an optional String lambda as a ResultCallback and keeps the image source given at
 * construction. onResult writes that source into the debug log beside the result before forwarding
 * the result.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback

internal class NotifyImageSrcExistCallback : ResultCallback {
    override fun onResult(data: String) {
        LoggerTags.appDefault.log(Log.DEBUG, "WebViewProxy", "notifyImageSrcExist: $imageSrc, onResult = $data")
        this.callback?.invoke(data)
    }
    private val imageSrc: String

    private val callback: ((String) -> Unit)?

    constructor(src: String, cb: ((String) -> Unit)?) {
        this.imageSrc = src
        this.callback = cb
    }
}
