package com.oplus.notes.webviewcoverpaint.cache

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.oplus.notes.webviewcoverpaint.container.api.TipTapConsumer

/**
 * The object that the page reaches as `injectedObject`. It stays registered while the web view is
 * reused, and hands each push to the consumer of the moment, on the main thread; with none, the push
 * is dropped.
 */
class JsObjectCache {
    /**
     * Set and read on different threads, so the field is volatile.
     */
    @Volatile
    private var consumer: TipTapConsumer? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setJavascriptInterfaceConsumer(consumer: TipTapConsumer?) {
        this.consumer = consumer
    }

    @JavascriptInterface
    fun onContentChanged(data: String) {
        // The consumer is read when the post runs, not when the push arrives. A push that runs
        // after the consumer is set to null is dropped.
        mainHandler.post { consumer?.onContentChanged(data) }
    }
}
