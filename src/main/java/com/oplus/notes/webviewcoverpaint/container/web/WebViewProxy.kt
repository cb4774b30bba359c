/*
 * Owns one WVJBWebView for the note editor page. The constructor creates and locks down the view,
 * registers two JavaScript bridge objects and strips some default ones. Callers then open the page
 * with loadUrl and push note content with loadContent. contentReady tracks the content handshake
 * and state.isAttached tracks whether a screen holds the proxy; recycle and forceDestroy reset
 * them. After forceDestroy the webView reference is null, so every later call made through
 * webView?. silently does nothing.
 */
package com.oplus.notes.webviewcoverpaint.container.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import com.google.gson.Gson
import com.heytap.tbl.webkit.TBLSdk
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webviewcoverpaint.cache.JsObjectCache
import com.oplus.notes.webview.container.api.ResultCallback
import com.oplus.notes.webview.container.common.ConfigUtils2
import com.oplus.notes.webview.container.web.WVJBWebView
import com.oplus.notes.webview.data.CacheRecycleParams
import com.oplus.notes.webviewcoverpaint.container.api.TipTapConsumer
import com.oplus.notes.webviewcoverpaint.container.common.WebViewCommon
import com.oplus.notes.webviewcoverpaint.data.TiptapContentInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * 处理container内的操作和数据交换
 * 1. call TipTap
 * 2. call webview
 * 3. register callback
 * 4. inject js
 */
class WebViewProxy(contextHolder: ContextHolder) {

    /** As the web view cache makes it. */
    constructor(builder: Builder) : this(ContextHolder(builder.context))

    /**
     * Registered with the page under "injectedObject"; setJavascriptInterfaceConsumer hands it the
     * consumer that receives its calls.
     */
    private val jsObjectCache = JsObjectCache()
    /**
     * Set once in init and cleared only by forceDestroy; callers outside the class can read it but
     * not replace it.
     */
    var webView: WVJBWebView? = null
        private set
    /**
     * Three states: null before any load and after forceDestroy, false while an initial content
     * load awaits its reply, and true once content is in place.
     */
    var contentReady: Boolean? = null
        private set
    var scale = 1F

    /** Whether an editor screen holds this proxy now. */
    val state = State()

    /** The settings this web view was made under (see ConfigUtils2). */
    val config: CacheRecycleParams? = ConfigUtils2.getCacheRecycleParams(contextHolder.context)


    /**
     * WebViewCommon.initWebView runs before the WVJBWebView is built, so any global web setup it
     * does is in place when the view is created.
     */
    init {
        val context = contextHolder.context
        WebViewCommon.initWebView(context)
        webView = WVJBWebView(context).apply {
            horizontalScrollBarEnabled = false
            verticalScrollBarEnabled = false
            val client = WebViewClientCallback(getContext())
            setWebViewClientCb(client)
        }
        webView?.let { tips: WVJBWebView ->
            val b = tips.isUsingTBLWebView
            LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "isUsingTBLWebView=$b")
            // The catch swallows any Throwable from the version lookup or logging, so a failing
            // TBL query cannot abort construction.
            try {
                if (b) {
                    val coreVersion = TBLSdk.getCoreVersion()
                    LoggerTags.notesThirdLog.log(Log.DEBUG, "WebViewProxy", ("53010101,isUsingTBL:true, version:$coreVersion"))
                } else {
                    LoggerTags.notesThirdLog.log(Log.DEBUG, "WebViewProxy", ("53010101,isUsingTBL:false"))
                }
            } catch (t: Throwable) {
            }

            // Zoom is fully off, file access and DOM storage are off, mixed content is refused,
            // and textZoom 100 keeps page text at its own size regardless of the web view's text
            // zoom setting.
            tips.settings?.let { settings ->
                settings.builtInZoomControls = false
                settings.setSupportZoom(false)
                settings.displayZoomControls = false
                settings.setCacheMode(WebSettings.LOAD_DEFAULT)
                settings.loadWithOverviewMode = false
                settings.useWideViewPort = false
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = false
                settings.allowFileAccess = false
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                settings.textZoom = 100
            }

        }
        // Registered before any URL loads, so the page can call onAppVueMounted on this proxy as
        // "injectedAppVueObject" from its first script.
        addJsInterface(this, "injectedAppVueObject")
        addJsInterface(jsObjectCache, "injectedObject")

        // These TBL-specific setters run in their own try blocks, so a failure in one only logs a
        // warning and does not stop the other or the rest of init.
        try {
            webView?.setTBLVerticalSliderEnabled(false)
            webView?.setTBLVerticalSliderDrawable(null)
        } catch (t: Throwable) {
            LoggerTags.general.log(Log.WARN, "WebViewProxy", "setTBL fail:" + t.message)
        }

        try {
            webView?.setTBLDragAndDropEnabled(true)
        } catch (t: Throwable) {
            LoggerTags.general.log(Log.WARN, "WebViewProxy", "setTBLDragAndDropEnabled fail:" + t.message)
        }

        // 移除系统默认注入的JS接口
        webView?.let {
            it.removeJavascriptInterface("searchBoxJavaBridge_")
            it.removeJavascriptInterface("accessibility")
            it.removeJavascriptInterface("accessibilityTraversal")
        }

    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun addJsInterface(`object`: Any?, name: String) {
        if (name.isNotEmpty() && `object` != null) {
            webView?.addJavascriptInterface(`object`, name)
        }
    }


    /**
     * 初始化或更新TipTap内容，并同步执行初始化命令
     *
     * @param contentInfo
     */
    fun loadContent(contentInfo: TiptapContentInfo, isUpdate: Boolean, callback:((String) -> Unit)?) {
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "initContent: isUpdate=$isUpdate")
        // These five handler names go along as syncCmdList with the main content call on both the
        // init and the update paths.
        val syncInitCmdList: MutableList<String> = mutableListOf(
            "callAttachTipTapFromJava",
            "callSetBasicCssParamsFromJava",
            "callSetSkinCssParamsFromJava"
        )
        syncInitCmdList.add("callSetDensityScaleFromJava")
        syncInitCmdList.add("callSetEditorScaleFromJava")

        // On update, contentReady turns true at once, before the page replies. On first load it is
        // false until the reply arrives; for example, loadContent(info, false, cb) leaves it
        // false, and it becomes true just before cb runs.
        if (isUpdate) {
            contentReady = true
            webView?.let {
                it.callHandler(
                    "callUpdateContentFromJava",
                    Gson().toJson(contentInfo),
                    UpdateContentCallback(callback),
                    syncCmdList = syncInitCmdList
                )
            }
        } else {
            contentReady = false
            webView?.let {
                it.callHandler(
                    "callInitContentFromJava",
                    Gson().toJson(contentInfo),
                    object : ResultCallback {
                        override fun onResult(data: String) {
                            LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "initContent: onResult = $data")
                            contentReady = true
                            callback?.invoke(data)
                        }
                    },
                    syncCmdList = syncInitCmdList
                )
            }
        }
    }

    /**
     * Used only on the update path; unlike the inline init callback, it does not touch
     * contentReady.
     */
    class UpdateContentCallback(val callback:((String) -> Unit)?) : ResultCallback {
        override fun onResult(data: String) {
            LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "update content: onResult = $data")
            callback?.invoke(data)
        }
    }

    /**
     * Clears the action-mode creator, resets contentReady to null, hides the view and destroys it,
     * passing recycle through. Nulling webView last makes every later proxy call a no-op.
     */
    fun forceDestroy(recycle: Boolean) {
        webView?.setActionModeCallbackCreator(null)
        contentReady = null
        webView?.let {
            it.visibility = View.INVISIBLE
            it.forceDestroy(recycle)
        }
        LoggerTags.general.log(Log.DEBUG, "WebViewProxy", "forceDestroyWebView")
        webView = null
    }

    /** Leaves the screen; a forced recycle destroys the web view too. */
    fun recycle(force: Boolean) {
        // Detaching happens whether or not force is set; only a forced recycle also destroys the
        // view, with recycle set to true.
        state.isAttached = false
        if (force) {
            forceDestroy(true)
        }
    }

    /** Opens the editor page. */
    fun loadUrl(url: String) {
        // The proxy is marked attached before the load starts, even if the web view is already
        // gone.
        state.isAttached = true
        webView?.loadUrl(url)
    }

    /**
     * isAttached is set to true only by loadUrl and back to false only by recycle.
     */
    class State {
        var isAttached = false
    }

    /**
     * Used only to carry the MutableContextWrapper into the secondary constructor.
     */
    class Builder(val context: MutableContextWrapper)

    /**
     * Exposes the wrapper as a plain Context for init and for the ConfigUtils2 lookup.
     */
    class ContextHolder(context: MutableContextWrapper) {
        val context: Context = context
    }

    override fun toString(): String {
        // The text includes the web view's own toString, which becomes "null" after forceDestroy.
        return WebViewProxy::class.java.name + "@:" + Integer.toHexString(this.hashCode()) + ", web:" + webView
    }

    fun vibrate() {
        // Does nothing once the web view has been destroyed.
        webView?.performVibrate()
    }

    fun setJavascriptInterfaceConsumer(consumer: TipTapConsumer?) {
        // Passes the consumer, which may be null, straight to jsObjectCache, the object registered
        // as "injectedObject".
        jsObjectCache.setJavascriptInterfaceConsumer(consumer)
    }

    /**
     * 供TipTap向Android主动推送数据的接口，返回colorOSVersion
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun onAppVueMounted(): String {
        // Called from page script on the JavaScript bridge thread, not the main thread. The page
        // is notified first, then the version is returned as JSON; if the web view is gone, the
        // null value drops the key and "{}" is returned.
        val json = JSONObject()
        webView?.onAppVueMounted()
        json.put("colorOSVersion", webView?.colorOSVersion)
        return json.toString()
    }
}
