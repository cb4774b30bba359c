package com.oplus.notes.webviewcoverpaint.cache.api

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.oplus.notes.webviewcoverpaint.container.web.WebViewProxy

/** The cover paint editor's way to the app's web view cache. */
object CacheApi {
    /** Gives [proxy] back to the cache, which lets its page go. */
    fun returnWebViewToCache(proxy: WebViewProxy) {
        // Unlike WebViewContainerImpl.destroy, this does not take the web view out of its parent.
        WVNoteViewEditFragment.webViewCache().recycleWebViewProxy(proxy)
    }
}
