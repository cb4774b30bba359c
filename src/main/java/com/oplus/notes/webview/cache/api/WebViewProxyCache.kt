package com.oplus.notes.webview.cache.api

import android.content.Context
import com.nearme.note.main.MainActivity
import com.oplus.notes.webviewcoverpaint.container.web.WebViewProxy

/** A pool of editor web views, so that opening a note need not build one. */
interface WebViewProxyCache {
    fun acquireWebViewProxy(context: Context): WebViewProxy
    fun recycleWebViewProxy(webViewProxy: WebViewProxy)
    fun recycleAll(context: Context)
    fun ensureCacheCapacity(context: MainActivity, capacity: Int): Boolean
    fun updateCacheSize(size: Int)
    fun addListener(listener: WebViewDestroyListener)
    fun removeListener(listener: WebViewDestroyListener)

    companion object {
        /** Reuse of a web view past its screen. */
        var enableCache: Boolean = true
    }
}
