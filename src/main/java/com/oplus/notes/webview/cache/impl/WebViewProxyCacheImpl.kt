/*
 * Keeps a pool of WebViewProxy objects, held through soft references and each mapped to a flag
 * that is true while handed out and false while idle. ensureCacheCapacity grows the pool by at
 * most one idle proxy per call. acquireWebViewProxy hands out an idle proxy whose config and
 * mounted page still fit, or builds a new one and marks it in use. recycleWebViewProxy detaches a
 * proxy, marks it idle and destroys idle extras beyond cacheSize. recycleAll and
 * forceRecycleWebViewProxy recycle with force and drop entries, and only recycleAll notifies the
 * destroy listeners.
 */
package com.oplus.notes.webview.cache.impl

import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.os.SystemClock
import android.util.Log
import android.view.ContextThemeWrapper
import androidx.annotation.MainThread
import com.coloros.note.R
import com.heytap.tbl.webkit.TBLSdk
import com.nearme.note.main.MainActivity
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.TblResProxy
import com.oplus.notes.webview.cache.api.WebViewDestroyListener
import com.oplus.notes.webview.cache.api.WebViewProxyCache
import com.oplus.notes.webview.container.common.ConfigUtils2
import com.oplus.notes.webview.container.web.TipTapAttachCallback
import com.oplus.notes.webview.container.web.TipTapMountCallback
import com.oplus.notes.webviewcoverpaint.container.web.WebViewProxy
import java.io.File
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class WebViewProxyCacheImpl : WebViewProxyCache {

    /**
     * The value is true while the proxy is handed out and false while it is idle. SoftReference
     * keeps Object equality, so an entry can only be found again through the same key instance,
     * which is why the code always reuses entry.key or availableRef.
     */
    val webViewProxyCache: ConcurrentHashMap<SoftReference<WebViewProxy>, Boolean> = ConcurrentHashMap()
    /**
     * Target pool size, set by ensureCacheCapacity and updateCacheSize. recycleWebViewProxy
     * destroys idle entries only while the map holds more than this.
     */
    var cacheSize: Int = 1

    /**
     * A plain list with no synchronisation. recycleAll calls these at most once per call, and only
     * if it recycled at least one live proxy.
     */
    val listeners = mutableListOf<WebViewDestroyListener>()

    /**
     * Read once on first use. isCacheEnabled compares it only when TBL is not running on the
     * system WebView.
     */
    val webViewVersion by lazy {
        TBLSdk.getTBLResApkVersionCode()
    }

    /**
     * If reading the display or creating the display context throws, this falls back to the
     * application context. Either way the result is not the Activity passed in.
     */
    fun getDisplayContextOrApplication(context: Context): Context {
        return try {
            context.createDisplayContext(context.display)
        } catch (e: Throwable) {
            context.applicationContext
        }
    }

    /**
     * 回收缓存中所有的可用的[WebViewProxy]，强制回收 webview
     *
     * @param context [Activity] 作为获取上下文的来源
     */
    @MainThread
    override fun recycleAll(context: Context) {
        // This local shadows the cacheSize field and only holds the entry count for the log.
        val cacheSize = this.webViewProxyCache.size
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "tryRecycleAllCachedWebViewProxy: force=true, cache size=$cacheSize"
        )
        if (webViewProxyCache.isEmpty()) {
            return
        }

        ConfigUtils2.getCacheRecycleParams(context)

        var shouldNotify = false

        // 全部回收
        webViewProxyCache.keys.forEach loop@{
            // Entries whose proxy was already cleared are skipped and left in the map, so they do
            // not trigger the notification. Removing keys while iterating a ConcurrentHashMap does
            // not throw.
            val webViewProxy = it?.get() ?: return@loop
            shouldNotify = true
            webViewProxy.recycle(true)
            webViewProxyCache.remove(it)
        }

        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "after recycle all:${webViewProxyCache.size}"
        )

        // Listeners fire once for the whole pass, not once per recycled proxy.
        if (shouldNotify) {
            listeners.forEach {
                it.onWebViewDestroyed()
            }
        }
    }

    override fun removeListener(listener: WebViewDestroyListener) {
        val weakRef = WeakReference(listener)
        // The listener is matched with equals, and the call does nothing if it is not registered.
        listeners.remove(weakRef.get() ?: return)
    }

    /**
     * 回收指定的[WebViewProxy]，标记为空闲，并清理超出缓存容量的空闲对象
     *
     * @param webViewProxy 要回收的对象
     */
    @MainThread
    override fun recycleWebViewProxy(webViewProxy: WebViewProxy) {
        // 重置 webView 状态，失败时不再继续
        runCatching {
            // Calls the page handler with "false" before isAttached is cleared, which mirrors the
            // "true" call made on acquire and create.
            webViewProxy.webView?.let {
                it.callHandler(
                    methodName = "callAttachTipTapFromJava", args = "false",
                    callback = TipTapAttachCallback(null), mounted = listOf("OnAppVueMounted")
                )
            }
            webViewProxy.state.isAttached = false

            // With the cache off, the WebView was built on the caller's context (see
            // createWebViewProxy). Its wrapper is moved onto a display or application context so
            // it stops pointing at that context. A WebView without a MutableContextWrapper can
            // only be logged.
            if (!isCacheEnabled()) {
                webViewProxy.webView?.let {
                    val ctx = it.context
                    if (ctx is MutableContextWrapper) {
                        ctx.baseContext = getDisplayContextOrApplication(it.context)
                        LoggerTags.appDefault.log(
                            Log.DEBUG,
                            TAG,
                            "switch webView context:$it"
                        )
                    } else {
                        LoggerTags.appDefault.e(
                            TAG,
                            "context maybe leaked:${it.context}"
                        )
                    }
                }
            }
        }.onFailure { return }
        // 标记为空闲，并清理超出缓存容量的空闲对象
        runCatching {
            // Reached only if the reset block did not throw, and failures in this block are
            // swallowed. Every entry whose referent is == the given proxy is marked idle.
            webViewProxyCache.forEach { entry ->
                if (entry.key.get() == webViewProxy) {
                    webViewProxyCache[entry.key] = false
                }
            }
            // Entries still in use are always kept, and idle ones are destroyed and removed while
            // the map is above cacheSize. For example, with cacheSize 1 and entries {in use, idle,
            // idle}: size 3 drops the first idle one, size 2 drops the second, and size 1 stops.
            // The hash order decides which idle entry survives when fewer need removing.
            webViewProxyCache.forEach { entry ->
                if (entry.value || (webViewProxyCache.size <= cacheSize)) {
                    return@forEach
                }

                // A cleared reference skips destroy, but its entry is still removed below.
                entry.key.get()?.webView?.destroy()
                val ref = webViewProxyCache.remove(entry.key)
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "remove ref:$ref, proxy:${entry.key.get()} from cache!"
                )
            }
            LoggerTags.appDefault.log(
                Log.DEBUG,
                TAG,
                "the cache size after recycled:${webViewProxyCache.map { "${it.key.get()}:${it.value}" }}"
            )
        }
    }

    /**
     * 确保缓存池总容量，如有需要，将创建新的WebViewProxy，并放入缓存池
     *
     * @param context 用于获取上下文来源，目前只支持[Activity]
     * @param capacity 需要的缓存池目标容量
     * @return 缓存池大小是否仍小于 capacity
     */
    @MainThread
    override fun ensureCacheCapacity(context: MainActivity, capacity: Int): Boolean {
        // The new capacity is stored even when no proxy is created, so later trimming uses it.
        cacheSize = capacity
        // Adds at most one idle proxy per call, so the caller repeats while this returns true.
        // With capacity 3 and size 1, the first call makes size 2 and returns true. The next call
        // makes size 3 and returns false.
        if (webViewProxyCache.size < capacity) {
            val proxy = createWebViewProxy(context)
            webViewProxyCache[SoftReference(proxy)] = false
            LoggerTags.appDefault.log(
                Log.DEBUG,
                TAG,
                "createWebViewProxyCache, size:${webViewProxyCache.size}"
            )
        }

        return webViewProxyCache.size < capacity
    }

    /**
     * Duplicates are rejected by equals, so a listener is notified only once.
     */
    override fun addListener(listener: WebViewDestroyListener) {
        val weakRef = WeakReference(listener)
        weakRef.get()?.let {
            if (!listeners.contains(it)) {
                listeners.add(it)
            }
        }
    }

    /**
     * 从缓存池中获取可用的[WebViewProxy]
     *
     * @param context 用于获取上下文来源，目前只支持[Activity]
     * @return 可用的[WebViewProxy]
     */
    override fun acquireWebViewProxy(context: Context): WebViewProxy {
        (context as? Activity)
            ?: throw IllegalArgumentException("acquire WebViewProxy context must instanceOf Activity:$context")

        var availableRef: SoftReference<WebViewProxy>? = null
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "getUnusedWebViewProxyFromCache, size:${webViewProxyCache.size}"
        )

        // Takes the first idle entry in map iteration order, even if its referent has already been
        // cleared.
        for (entry in webViewProxyCache) {
            if (!entry.value) {
                availableRef = entry.key
                break
            }
        }

        // This is null when no entry is idle or when the soft reference was cleared.
        val hasCachedProxy = availableRef?.get()
        val webView = hasCachedProxy?.webView

        // 非空且 webView 不为空
        if (hasCachedProxy != null && webView != null) {
            // 检查配置
            if (ConfigUtils2.getCacheRecycleParams(context) != hasCachedProxy.config) {
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "cache proxy config not matched, need create new"
                )
                // The config no longer matches, so the idle proxy is recycled and removed. A fresh
                // proxy is stored as in use instead.
                forceRecycleWebViewProxy(hasCachedProxy)
                val proxy = createWebViewProxy(context)
                webViewProxyCache[SoftReference(proxy)] = true
                return proxy
            }

            // If the page never reported OnAppVueMounted, the proxy is replaced the same way as on
            // a config mismatch.
            if (!webView.mountedEvents.contains("OnAppVueMounted")) {
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "cache webview not mounted, need create new"
                )
                forceRecycleWebViewProxy(hasCachedProxy)
                val proxy = createWebViewProxy(context)
                webViewProxyCache[SoftReference(proxy)] = true
                return proxy
            }

            LoggerTags.appDefault.log(Log.DEBUG, TAG, "has cached proxy:$hasCachedProxy")
            // Only on the TBL engine with the cache switch on is the resource apk added to the
            // Activity's asset paths, and a missing file is just logged.
            val resApkPath = TBLSdk.getTBLResApkAbsolutePath()
            if (!TBLSdk.isUsingSystemWebView()) {
                if (WebViewProxyCache.enableCache) {
                    if (!File(resApkPath).exists()) {
                        LoggerTags.appDefault.log(
                            Log.WARN,
                            TAG,
                            "tbl res:$resApkPath not exist!"
                        )
                    } else {
                        TblResProxy.addAssetPath(context, resApkPath)
                    }
                }
            }
            // The reused WebView is moved onto a display context, wrapped in the WebView theme and
            // derived from the WebView's own current context.
            val ctx = webView.context
            if (ctx is MutableContextWrapper) {
                val dc = getDisplayContextOrApplication(webView.context)
                ctx.baseContext =
                    ContextThemeWrapper(dc, R.style.AppTheme_DayNight_WebView)
            }

            // Re-attaches the page with "true", the counterpart of the "false" sent in
            // recycleWebViewProxy.
            hasCachedProxy.webView?.callHandler(
                0,
                TipTapMountCallback(null), methodName = "callAttachTipTapFromJava", args = "true",
                mounted = listOf("OnAppVueMounted")
            )

            // This check only logs and does not stop the proxy from being returned.
            if (!TblResProxy.containsAssetPath(
                    webView.context,
                    resApkPath
                )
            ) {
                LoggerTags.appDefault.log(
                    Log.WARN,
                    TAG,
                    "can not found res apk for context!"
                )
            }
            // The flag is set through the same key instance, since a new SoftReference would not
            // match.
            availableRef?.let {
                webViewProxyCache[it] = true
            }
            return hasCachedProxy
        } else {
            // 缓存中没有可用的 webView，需要新建
            if (availableRef == null) {
                // No idle entry exists at all.
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "no unused proxy, need create new! size:${webViewProxyCache.size}"
                )
            } else {
                // An idle entry exists, but its proxy was cleared or has no WebView.
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "the unused proxy maybe recycled:$hasCachedProxy, need create new"
                )
                // This runs only when the proxy is still alive. An entry with a cleared referent
                // stays in the map as idle.
                hasCachedProxy?.let { forceRecycleWebViewProxy(it) }
            }
            // The new proxy is stored as in use because it is returned straight away.
            val proxy = createWebViewProxy(context)
            webViewProxyCache[SoftReference(proxy)] = true
            return proxy
        }
    }

    /**
     * 更新缓存大小
     *
     * @param size 要更新至的新的缓存大小
     */
    override fun updateCacheSize(size: Int) {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "updateCacheSize:$size"
        )
        // Only the limit changes here. Trimming happens on the next recycleWebViewProxy.
        cacheSize = size
    }

    /**
     * 创建新的WebViewProxy
     *
     * @param context 用于获取上下文来源
     * @return 新创建的[WebViewProxy]
     */
    fun createWebViewProxy(context: Context): WebViewProxy {
        var startTime = SystemClock.elapsedRealtime()

        // With the cache on, the WebView is built on a display or application context so it can
        // outlive the Activity. Otherwise it uses the caller's context directly.
        val ctx = if (isCacheEnabled()) {
            getDisplayContextOrApplication(context)
        } else {
            context
        }

        // The MutableContextWrapper lets recycle and acquire swap the base context later without
        // rebuilding the WebView.
        val webView = MutableContextWrapper(
            ContextThemeWrapper(
                ctx,
                R.style.AppTheme_DayNight_WebView
            )
        ).run {
            WebViewProxy(WebViewProxy.Builder(this))
        }

        webView.webView?.callHandler(
            0,
            TipTapMountCallback(null), methodName = "callAttachTipTapFromJava", args = "true",
            mounted = listOf("OnAppVueMounted")
        )
        // The asset path is added only for Activity contexts. ensureCacheCapacity passes a
        // MainActivity, so pre-created proxies get it too.
        if (context is Activity) {
            val resApkPath = TBLSdk.getTBLResApkAbsolutePath()
            if (!TBLSdk.isUsingSystemWebView()) {
                if (WebViewProxyCache.enableCache) {
                    if (!File(resApkPath).exists()) {
                        LoggerTags.appDefault.log(
                            Log.WARN,
                            TAG,
                            "tbl res:$resApkPath not exist!"
                        )
                    } else {
                        TblResProxy.addAssetPath(context, resApkPath)
                    }
                }
            }
        }
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "createWebViewProxy, total time = ${SystemClock.elapsedRealtime() - startTime}, proxy:$webView"
        )
        return webView
    }

    /**
     * Reuse needs both the global switch and, unless the system WebView is in use, a TBL resource
     * version of at least 500132.
     */
    fun isCacheEnabled(): Boolean {
        // 缓存重用功能的开关
        if (!WebViewProxyCache.enableCache) {
            return false
        }

        if (!TBLSdk.isUsingSystemWebView()) {
            if (webViewVersion < 500132) {
                return false
            }
        }

        return true
    }

    // 强制回收指定的 WebViewProxy 并从缓存中移除
    fun forceRecycleWebViewProxy(webViewProxy: WebViewProxy) {
        // Scans the whole map and removes every entry whose live referent equals the proxy,
        // calling recycle(true) once per match. Cleared entries are left untouched.
        val iterator = webViewProxyCache.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key.get() != null) {
                if (entry.key.get() == webViewProxy) {
                    val ref = webViewProxyCache.remove(entry.key)
                    LoggerTags.appDefault.log(
                        Log.DEBUG,
                        TAG,
                        "forceRecycleWebViewProxy ref:$ref, proxy:${entry.key.get()} from cache!"
                    )
                    webViewProxy.recycle(true)
                }
            }
        }
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "the cache size after force recycled:${webViewProxyCache.map { "${it.key.get()}:${it.value}" }}"
        )
    }

    companion object {
        private const val TAG = "WebViewProxyCacheImpl"
    }
}
