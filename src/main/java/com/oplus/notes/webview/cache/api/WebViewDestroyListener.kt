package com.oplus.notes.webview.cache.api

/** Told when the cache has destroyed its web views. */
interface WebViewDestroyListener {
    /**
     * Called once the cache's web views are destroyed, not before.
     */
    fun onWebViewDestroyed()
}
