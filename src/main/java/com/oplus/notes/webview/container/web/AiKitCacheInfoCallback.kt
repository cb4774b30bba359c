/*
 * Logs that an AiKit cache info result arrived, without its content, then forwards the string
 * unchanged to the optional listener, dropping it when that listener is null.
 */
package com.oplus.notes.webview.container.web

import android.util.Log
import com.nearme.note.activity.richedit.aigc.AigcFileListener
import com.oplus.note.logger.AppLogger
import com.oplus.notes.webview.container.api.ResultCallback

class AiKitCacheInfoCallback(
    callback: AigcFileListener?
) : ResultCallback {
    val callback: ((String) -> Unit)? = callback

    override fun onResult(data: String) {
        AppLogger.DEFAULT.log(Log.DEBUG, "WebViewProxy", "onAIKitUpdateCacheInfo: onResult")
        callback?.invoke(data)
    }
}
