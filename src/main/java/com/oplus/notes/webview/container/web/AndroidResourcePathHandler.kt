package com.oplus.notes.webview.container.web

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import com.oplus.note.logger.LoggerTags

internal class AndroidResourcePathHandler(
    private val context: Context,
) : WebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse? {
        // The case-sensitive check finds "skinTime=", and the regex then drops everything from
        // there to the end of the path. For example, "pkg/raw/x?skinTime=5" becomes "pkg/raw/x?",
        // and the separator stays in place.
        val toUri = "skinTime=".let { path.contains(it, false) }
            .let { isContained ->
                if (isContained) {
                    "skinTime=.*".toRegex().replace(path, "")
                } else {
                    path
                }
            }.let {
                Uri.parse("android.resource://$it")
            }
        try {
            val openAssetFileDescriptor =
                (context.contentResolver.openAssetFileDescriptor(toUri, "r", null)
                    ?: run {
                        LoggerTags.appDefault.log(
                            Log.WARN,
                            "AndroidResourcePathHandler",
                            "open asset file fail!"
                        )
                        // This return exits handle directly from inside the elvis branch, so the
                        // stream is only created for a non-null descriptor.
                        return WebResourceResponse(null, null, null)
                    })
            return WebResourceResponse(null, null, openAssetFileDescriptor.createInputStream())
        } catch (throwable: Throwable) {
            LoggerTags.appDefault.log(
                Log.WARN,
                "AndroidResourcePathHandler",
                "hand resource fail:${throwable.message}"
            )
        }
        return WebResourceResponse(null, null, null)
    }
}
