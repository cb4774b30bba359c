package com.oplus.notes.webviewcoverpaint.container.web

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import com.oplus.notes.webview.container.web.WVJBWebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader

/**
 * Serves the editor page from the app's assets at https://appassets.androidplatform.net/assets/...;
 * the page reaches nothing else.
 */
class WebViewClientCallback(context: Context) : WebViewClient() {
    /**
     * Only paths under /assets/ have a handler; other paths on that host match nothing.
     */
    private val assetLoader = WebViewAssetLoader.Builder()
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
        .build()

    /**
     * A null from the loader, for any URL it does not serve, leaves the request to the web view.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        assetLoader.shouldInterceptRequest(request.url)

    /**
     * True cancels every navigation the page starts, so a link never replaces the editor page.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = true

    /** The page's renderer has gone: the web view's owner is told; the app goes on. */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        (view as? WVJBWebView)?.onRenderProcessGone()
        // True reports the loss as handled, so the system does not kill the app process.
        return true
    }
}
