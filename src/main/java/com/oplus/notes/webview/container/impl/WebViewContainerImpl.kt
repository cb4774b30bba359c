/*
 * Splits WebViewApi in two. The methods overridden here work on the held page directly, and Kotlin
 * delegation sends every other method to a reflection Proxy whose handler, PageCalls, turns it
 * into a bridge message. Both sides share the held WebViewProxy in PageCalls: createWebView sets
 * it and destroy clears it, so a forwarded call reaches whatever page is held when it runs.
 */
package com.oplus.notes.webview.container.impl

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.ResultCallback
import com.oplus.notes.webview.container.api.WebViewApi
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webview.container.web.WVJBWebView
import com.oplus.notes.webviewcoverpaint.container.web.WebViewProxy
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The web editor's container for one editor screen: [createWebView] takes a page of the app's web
 * view cache and [destroy] gives it back. Every other call of [WebViewApi] goes to the editor page
 * as the bridge call `call<Name>FromJava` (undo: `callUndoFromJava`), its other arguments as a
 * JSON array, and the page's answer goes to the call's function argument, if it has one. Calls made
 * while no page is held do nothing.
 */
class WebViewContainerImpl private constructor(private val page: PageCalls) : WebViewApi by page.api {

    /**
     * Each container gets its own PageCalls, so the held page is never shared.
     */
    constructor() : this(PageCalls())

    /** The page that this container holds, between [createWebView] and [destroy]. */
    val webViewProxy: WebViewProxy? get() = page.webViewProxy

    override fun createWebView(context: Context, bounceLayout: BounceLayout, layoutParams: ConstraintLayout.LayoutParams, id: View?): WVJBWebView {
        val proxy = WVNoteViewEditFragment.webViewCache().acquireWebViewProxy(context)
        page.webViewProxy = proxy
        val webView = checkNotNull(proxy.webView) { "the cache handed out a destroyed page" }
        // Index 0 draws the page beneath the bounce layout's other children.
        bounceLayout.addView(webView, 0, layoutParams)
        return webView
    }

    /**
     * Returns at once when no page is held. The view leaves its parent before it is recycled,
     * because a view that still has a parent can't be added to another layout.
     */
    override fun destroy() {
        val proxy = page.webViewProxy ?: return
        proxy.webView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        WVNoteViewEditFragment.webViewCache().recycleWebViewProxy(proxy)
        page.webViewProxy = null
    }

    override fun getScrollOffset(): Float = page.webViewProxy?.webView?.scrollY?.toFloat() ?: 0f

    override fun setScrollOffset(offset: Float) {
        // toInt truncates, so 120.7 scrolls to y = 120; x always goes to 0.
        page.webViewProxy?.webView?.scrollTo(0, offset.toInt())
    }

    override fun isEditing(): Boolean = page.webViewProxy?.contentReady == true

    /** Hands each call that the container does not answer itself to the page. */
    private class PageCalls : InvocationHandler {
        var webViewProxy: WebViewProxy? = null
        /**
         * Built once in the constructor. The proxy implements only WebViewApi and hands each call
         * to invoke.
         */
        val api = Proxy.newProxyInstance(WebViewApi::class.java.classLoader, arrayOf(WebViewApi::class.java), this) as WebViewApi

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            when (method.name) {
                "equals" -> return proxy === args?.firstOrNull()
                "hashCode" -> return System.identityHashCode(proxy)
                "toString" -> return "WebViewContainer, page:$webViewProxy"
            }
            val all = args.orEmpty().toList()
            @Suppress("UNCHECKED_CAST")
            val callback = all.lastOrNull { it is Function1<*, *> } as? (Any?) -> Any?
            // Function arguments (callbacks, listeners) stay here, null ones too.
            val values = all.filterIndexed { i, _ -> !Function::class.java.isAssignableFrom(method.parameterTypes[i]) }
            val data = JSONArray(values.map(::toJson)).toString()
            // insertImage becomes callInsertImageFromJava.
            val handler = "call" + method.name.replaceFirstChar { it.uppercaseChar() } + "FromJava"
            val webView = webViewProxy?.webView
            // With no page, the call is logged and dropped; it is not kept for a later page.
            if (webView == null) {
                LoggerTags.appDefault.log(Log.INFO, TAG, "$handler: no page")
                return null
            }
            // index, waitFor and mounted take WVJBWebView's defaults, so the call waits for
            // OnAppVueMounted. The lambda's own return value is dropped.
            webView.callHandler(handler, data, callback?.let {
                object : ResultCallback {
                    override fun onResult(data: String) {
                        it(data)
                    }
                }
            })
            // An answer reaches the caller only through the callback.
            return null
        }

        /** Plain values go as they are; the others as their JSON. */
        private fun toJson(value: Any?): Any = when (value) {
            // Null becomes JSONObject.NULL, which JSONArray writes as JSON null. Through Gson,
            // collections and arrays become JSON arrays and other objects become JSON objects.
            null -> JSONObject.NULL
            is String, is Number, is Boolean -> value
            else -> Gson().toJsonTree(value).let { if (it.isJsonArray) JSONArray(it.toString()) else JSONObject(it.toString()) }
        }
    }

    private companion object {
        const val TAG = "WebViewContainerImpl"
    }
}
