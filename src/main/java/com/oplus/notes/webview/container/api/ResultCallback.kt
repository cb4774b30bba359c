package com.oplus.notes.webview.container.api

/** Receives the editor page's answer to one bridge call (see [com.oplus.notes.webview.container.web.WVJBWebView]). */
interface ResultCallback {
    /**
     * Gets the page's answer on the main thread, as an empty string when the page answered null.
     */
    fun onResult(data: String)
}
