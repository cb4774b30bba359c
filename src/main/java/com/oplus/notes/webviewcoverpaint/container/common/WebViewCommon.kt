package com.oplus.notes.webviewcoverpaint.container.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.WebView

/** Process-wide set-up of the editor's web views, done before the first one is made. */
object WebViewCommon {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun initWebView(context: Context) {
        // Only the first call does the work; later calls return at once, whatever context they
        // pass.
        if (initialized) {
            return
        }
        initialized = true
        // A debuggable build lets the page be inspected.
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // This setting is process-wide, so it covers every web view made afterwards.
        WebView.setWebContentsDebuggingEnabled(debuggable)
    }
}
