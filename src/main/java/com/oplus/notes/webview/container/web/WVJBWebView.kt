/*
 * Keeps three pieces of bridge state: the events the page has reported, the calls still waiting,
 * and the calls sent but not yet answered. flush runs after every enqueue, event and answer, and
 * sends whatever has become ready. Answers and events from the page's script are posted to the
 * main looper, so the queue stays on the main thread as long as callHandler is called there too.
 * Apart from the bridge, the view passes touches, stylus input and scroll changes to listeners its
 * owner sets, and runs its own OverScroller for smooth scrolls.
 */
package com.oplus.notes.webview.container.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.ActionMode
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.OverScroller
import com.nearme.note.activity.richedit.coverpaint.DispatchTouchListener
import com.nearme.note.activity.richedit.coverpaint.ScrollChangedListener
import com.nearme.note.activity.richedit.coverpaint.StylusTouchListener
import com.oplus.note.logger.LoggerTags
import com.oplus.note.view.WVScrollbarView
import com.oplus.notes.webview.container.api.ResultCallback
import com.oplus.os.OplusBuild
import org.json.JSONObject

/**
 * The editor's web view with its JS bridge. A call ([callHandler]) goes to the page as
 * `WVJBBridge.handleMessageFromJava({handlerName, data, callbackId})`; the page answers through the
 * interface `WVJBInterface.onResult(callbackId, data)`, which hands the data to the call's
 * [ResultCallback] on the main thread. A call waits in a queue until the page has reported each event
 * that it needs (by default "OnAppVueMounted") and until no earlier call of a handler that it waits for
 * is still open; the queue goes out by [SortEntry.index], then by time.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
open class WVJBWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    /** One queued call. */
    class SortEntry(
        val index: Int,
        val timestamp: String?,
        val handlerName: String = "",
        val data: String? = null,
        val callback: ResultCallback? = null,
        val waitFor: List<String> = emptyList(),
        val mounted: List<String> = DEFAULT_MOUNTED,
    )

    /** Events that the page has reported, such as "OnAppVueMounted". */
    val mountedEvents: MutableSet<String> = linkedSetOf()
    /**
     * Re-sorted after each add, so flush can take the first ready entry in order.
     */
    private val pending = mutableListOf<SortEntry>()
    /**
     * Maps a callback id to the entry sent with it, until that id is answered or forceDestroy
     * clears the map.
     */
    private val openCalls = HashMap<String, SortEntry>()
    private var nextCallbackId = 0

    /** This build hosts the page on the system WebView, never on the TBL kernel. */
    val isUsingTBLWebView: Boolean = false
    val colorOSVersion: Int get() = OplusBuild.getOplusOSVERSION()
    private var actionModeCallbackCreator: Any? = null
    /**
     * The bridge and the mounted hooks post through this handler, so every queue change after a
     * page report runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The text action mode that a selection in the page opened, if any. */
    var actionMode: ActionMode? = null

    /** Whether the user drags the page now (see [setScrollInProgress]). */
    var isUserScrolling = false
        private set

    /** Told of each scroll of the page (a paint layer over it scrolls along). */
    val scrollChangedListeners = mutableListOf<ScrollChangedListener>()

    /** Runs the page's smooth scrolls (see [computeScroll]). */
    val scroller = OverScroller(context)
    private var dispatchTouchEventListener: DispatchTouchListener? = null
    private var interceptStylusTouchEventListener: StylusTouchListener? = null
    private var interceptTouchEventListener: OnTouchListener? = null
    private var scrollbarView: WVScrollbarView? = null
    private var onRenderProcessGone: ((Any?) -> Any?)? = null

    /** How much a paint layer over the page is scaled against it. */
    var paintScrollScale = 1f
        private set

    /**
     * JvmName keeps this setter from having the JVM signature of
     * View.setHorizontalScrollBarEnabled, which Kotlin would reject as an accidental override.
     */
    @set:JvmName("setHorizontalScrollBar")
    var horizontalScrollBarEnabled: Boolean
        get() = isHorizontalScrollBarEnabled
        set(value) {
            isHorizontalScrollBarEnabled = value
        }
    @set:JvmName("setVerticalScrollBar")
    var verticalScrollBarEnabled: Boolean
        get() = isVerticalScrollBarEnabled
        set(value) {
            isVerticalScrollBarEnabled = value
        }

    init {
        // Registered in init, so the first page loaded already sees WVJBInterface.
        addJavascriptInterface(BridgeInterface(), BRIDGE_NAME)
    }

    fun setWebViewClientCb(client: WebViewClient) {
        webViewClient = client
    }

    /** The TBL kernel's slider and drag options; the system WebView has none. */
    fun setTBLVerticalSliderEnabled(enabled: Boolean) = Unit
    fun setTBLVerticalSliderDrawable(drawable: Drawable?) = Unit
    fun setTBLDragAndDropEnabled(enabled: Boolean) = Unit

    fun setScrollInProgress(inProgress: Boolean) {
        isUserScrolling = inProgress
    }

    fun setDispatchTouchEventListener(listener: DispatchTouchListener?) {
        dispatchTouchEventListener = listener
    }

    fun setInterceptStylusTouchEventListener(listener: StylusTouchListener?) {
        interceptStylusTouchEventListener = listener
    }

    fun setInterceptTouchEventListener(listener: OnTouchListener?) {
        interceptTouchEventListener = listener
    }

    fun setScrollbarView(view: WVScrollbarView?) {
        scrollbarView = view
    }

    fun setPaintScrollScale(scale: Float) {
        paintScrollScale = scale
    }

    /** [callback] is told (with the view) when the page's render process has gone. */
    fun setOnRenderProcessGoneCb(callback: ((Any?) -> Any?)?) {
        onRenderProcessGone = callback
    }

    fun onRenderProcessGone() {
        onRenderProcessGone?.invoke(this)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The listener only observes: its result is ignored, and the event always goes on to the
        // web view.
        dispatchTouchEventListener?.onDispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The general listener goes first and may consume any event. The stylus listener sees only
        // events whose first pointer is a stylus.
        if (interceptTouchEventListener?.onTouch(this, event) == true) {
            return true
        }
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS &&
            interceptStylusTouchEventListener?.onStylusTouchEvent(event) == true) {
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // toList copies the listeners, so one can add or remove itself while it is being told
        // without a ConcurrentModificationException.
        scrollChangedListeners.toList().forEach { it.onScrollChanged(l, t, oldl, oldt) }
        scrollbarView?.invalidate()
    }

    override fun computeScroll() {
        // While the scroller animates, each frame jumps to its current point and asks for another
        // frame; once it has finished, WebView's own scrolling takes over.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        } else {
            super.computeScroll()
        }
    }

    fun setActionModeCallbackCreator(creator: Any?) {
        actionModeCallbackCreator = creator
    }

    fun performVibrate() {
        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    /** The page has mounted its editor: calls that waited for it go out. */
    /** The page's editor has mounted; calls that wait for it go. */
    fun onTipTapMounted() {
        // Posted so that the event is recorded on the main thread, whichever thread reports it.
        mainHandler.post { onPageEvent(EVENT_TIPTAP_MOUNTED) }
    }

    fun onAppVueMounted() {
        mainHandler.post { onPageEvent(EVENT_APP_VUE_MOUNTED) }
    }

    /**
     * A repeated event changes nothing but still flushes. E.g. a call with mounted
     * [OnAppVueMounted, OnTipTapMounted] stays queued after OnAppVueMounted alone and goes out
     * when OnTipTapMounted arrives.
     */
    fun onPageEvent(event: String) {
        mountedEvents.add(event)
        flush()
    }

    fun callHandler(
        methodName: String,
        args: String?,
        callback: ResultCallback?,
        index: Int = 0,
        waitForHandlers: List<String>? = null,
        syncCmdList: List<String>? = null,
        mounted: List<String>? = null,
    ) {
        // waitForHandlers and syncCmdList merge into one wait list. A null mounted list means
        // OnAppVueMounted only, while an empty list needs no event, since containsAll of nothing
        // is true.
        val entry = SortEntry(
            index, SystemClock.elapsedRealtimeNanos().toString(), methodName, args, callback,
            waitForHandlers.orEmpty() + syncCmdList.orEmpty(), mounted ?: DEFAULT_MOUNTED
        )
        pending.add(entry)
        // sortWith is stable, so entries that compare equal keep the order they were added in.
        pending.sortWith(WebViewComparator(SortEntryComparator()))
        flush()
    }

    fun callHandler(index: Int, callback: ResultCallback?, methodName: String, args: String?, mounted: List<String>? = null) =
        callHandler(methodName, args, callback, index, mounted = mounted)

    /**
     * Waits for the listed handlers but keeps the default mounted event.
     */
    fun callWithOptions(methodName: String, args: String?, callback: ResultCallback?, index: Int, waitFor: List<String>) =
        callHandler(methodName, args, callback, index, waitForHandlers = waitFor)

    /**
     * Each round sends the first ready entry and starts over, because a send opens a call that may
     * hold back later entries; the loop ends when none is ready. A ready entry behind a blocked
     * one can still go first.
     */
    private fun flush() {
        var sent = true
        while (sent) {
            sent = false
            val ready = pending.firstOrNull { isReady(it) } ?: return
            pending.remove(ready)
            send(ready)
            sent = true
        }
    }

    private fun isReady(entry: SortEntry): Boolean {
        if (!mountedEvents.containsAll(entry.mounted)) {
            return false
        }
        // busy holds the handlers of every unanswered call and of every entry queued ahead of this
        // one. E.g. with queue [save, load waiting for save], save goes out, then load waits until
        // save's answer arrives and onResult flushes again.
        val busy = openCalls.values.map { it.handlerName } + pending.takeWhile { it !== entry }.map { it.handlerName }
        return entry.waitFor.none { it in busy }
    }

    private fun send(entry: SortEntry) {
        val callbackId = "cb_${++nextCallbackId}"
        openCalls[callbackId] = entry
        val message = JSONObject().apply {
            put("handlerName", entry.handlerName)
            // Null data goes as JSON null. Other data goes as a JSON string and is not parsed, so
            // the page receives, e.g., the array text WebViewContainerImpl built.
            put("data", entry.data ?: JSONObject.NULL)
            put("callbackId", callbackId)
        }
        LoggerTags.general.log(Log.DEBUG, TAG, "callHandler: ${entry.handlerName}")
        // If the page has no WVJBBridge yet, the expression stops at the guard and nothing is
        // delivered, while the entry stays in openCalls.
        evaluateJavascript("window.WVJBBridge && WVJBBridge.handleMessageFromJava($message)", null)
    }

    /** The page's answer to the call [callbackId]; an unknown id is dropped. */
    fun onResult(callbackId: String, data: String?) {
        // remove lets each id be answered at most once; a second answer with the same id counts as
        // unknown.
        val entry = openCalls.remove(callbackId)
        if (entry == null) {
            LoggerTags.general.log(Log.WARN, TAG, "onResult: unknown callback $callbackId")
            return
        }
        // Null data reaches the callback as an empty string. The answered call is no longer busy,
        // so flush can send the calls that waited on its handler.
        entry.callback?.onResult(data.orEmpty())
        flush()
    }

    /** Drops every waiting and open call and destroys the view; it is not used again. */
    fun forceDestroy(recycle: Boolean) {
        // recycle is only logged; the view is destroyed with either value.
        LoggerTags.general.log(Log.DEBUG, TAG, "forceDestroy: recycle=$recycle")
        pending.clear()
        openCalls.clear()
        mountedEvents.clear()
        (parent as? ViewGroup)?.removeView(this)
        removeJavascriptInterface(BRIDGE_NAME)
        destroy()
    }

    inner class BridgeInterface {
        @JavascriptInterface
        fun onResult(callbackId: String, data: String?) {
            // JavaScript interface methods run on a WebView background thread, so the answer is
            // posted to the main thread.
            mainHandler.post { this@WVJBWebView.onResult(callbackId, data) }
        }

        @JavascriptInterface
        fun onEvent(event: String) {
            mainHandler.post { onPageEvent(event) }
        }
    }

    companion object {
        private const val TAG = "WVJBWebView"
        const val BRIDGE_NAME = "WVJBInterface"
        const val EVENT_APP_VUE_MOUNTED = "OnAppVueMounted"
        const val EVENT_TIPTAP_MOUNTED = "OnTipTapMounted"
        private val DEFAULT_MOUNTED = listOf(EVENT_APP_VUE_MOUNTED)
    }
}
