package com.nearme.note.manager

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.nearme.note.db.NotesProviderPresenter
import com.oplus.note.logger.Loggers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * Manages the insertion of locate attachments based on a priority system.
 * This manager maintains a list of insert callbacks and invokes them
 * in descending order of priority until one of them returns true.
 */
object AiPaintAttachmentInsertManager {

    private const val TAG = "AttachmentInsertManager"

    private val callbackIdGenerator = AtomicInteger(0)

    // Priority levels, higher value = higher priority
    private const val PRIORITY_HIGH = 100
    private const val PRIORITY_NORMAL = 50
    private const val PRIORITY_LOW = 10

    /**
     * Insert callback interface.
     * Returns true to indicate that the callback has handled the request.
     * Once the callback returns true, the loop will be interrupted.
     */
    interface InsertCallback {
        fun onInsert(event: InsertEvent): Boolean
    }

    // Callback priority enum
    enum class Priority(val value: Int) {
        /**
         * Ordering uses these values, not the PRIORITY_* constants.
         */
        PAINT(100),      // 画图页面（最高优先级）
        QUICK_NOTE(50),  // 闪念胶囊（中等优先级）
        DETAIL(10)       // 详情页（低优先级）
    }

    // Insertion event data class
    data class InsertEvent(
        val noteId: String?,
        val dataUri: Uri,
        val locateAttachmentId: String?,
        val requestId: String,
        val subScene: String
    )

    // Callback wrapper class
    data class CallbackWrapper(
        val id: Int,
        val priority: Priority,
        val callback: InsertCallback,
        val tag: String,
        val lifecycle: Lifecycle?
    )

    // Registered callbacks by id
    private val callbacks = ConcurrentHashMap<Int, CallbackWrapper>()

    /**
     * Registers a insert callback.
     * The callback will be automatically unregistered when the lifecycle is destroyed.
     *
     * @param priority Callback priority level.
     * @param lifecycle Lifecycle owner (Activity or Fragment) to prevent memory leaks.
     * @param tag Identifier for the caller, used for logging.
     * @param callback Insertion callback.
     * @return Generated callback ID.
     */
    fun registerCallback(priority: Priority, lifecycle: Lifecycle, tag: String, callback: InsertCallback): Int {
        /**
         * Ids start at 1 and grow monotonically; they also serve as the tie-breaker for equal
         * priority.
         */
        val callbackId = callbackIdGenerator.incrementAndGet()
        val wrapper = CallbackWrapper(callbackId, priority, callback, tag, lifecycle)
        callbacks[callbackId] = wrapper
        bindLifecycle(callbackId, lifecycle)
        Loggers.NOTE_VIEW.log(Log.DEBUG, TAG, "[Register] id=$callbackId, priority=${priority.name}, tag=$tag, total=${callbacks.size}")
        return callbackId
    }

    // Auto unregister when lifecycle is destroyed
    private fun bindLifecycle(callbackId: Int, lifecycle: Lifecycle) {
        val observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                Loggers.NOTE_VIEW.log(Log.DEBUG, TAG, "[Lifecycle] ON_DESTROY, auto unregister: id=$callbackId")
                // Removes the entry from the map; a dispatch snapshot already taken may still call
                // this callback.
                unregisterCallback(callbackId)
                lifecycle.removeObserver(this)
            }
        }
        lifecycle.addObserver(observer)
    }

    /**
     * Unregisters a insert callback.
     */
    private fun unregisterCallback(callbackId: Int) {
        val wrapper = callbacks.remove(callbackId)
        if (wrapper != null) {
            Loggers.NOTE_VIEW.log(Log.DEBUG, TAG, "[Unregister] id=$callbackId, tag=${wrapper.tag}, remaining=${callbacks.size}")
        } else {
            Loggers.NOTE_VIEW.log(Log.WARN, TAG, "[Unregister] Callback not found: id=$callbackId")
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Initiates the attachment insertion process.
     * @param event Insertion event data.
     * @param timeoutMs Timeout duration in milliseconds (default 1000ms).
     */
    fun insertAttachment(event: InsertEvent, timeoutMs: Long = DEFAULT_TIMEOUT_MS) {
        Loggers.NOTE_VIEW.log(Log.DEBUG, TAG, "[Insert] requestId=${event.requestId}, noteId=${event.noteId}, subScene=${event.subScene}, callbackSize: ${callbacks.size}")
        // requestId validation
        if (event.requestId.isEmpty()) {
            Loggers.NOTE_VIEW.e(TAG, "[Insert] requestId is empty")
            notifyResult(event.requestId, false, "Invalid requestId")
            return
        }
        // Sort on a snapshot of the map, so callbacks added or removed during dispatch do not
        // affect this request. Higher priority runs first; within the same priority the newer
        // registration (larger id) runs first, e.g. ids 3 and 7 at QUICK_NOTE give 7, 3.
        val callbackList = callbacks.values.sortedWith(
            compareByDescending<CallbackWrapper> { it.priority.value }.thenByDescending { it.id }
        )
        callbackList.forEach { wrapper ->
            Loggers.NOTE_VIEW.log(Log.DEBUG, TAG, "[Insert] Callback: id=${wrapper.id}, priority=${wrapper.priority.name}, tag=${wrapper.tag}")
        }
        // Failure is reported at once, and no timeout or dispatch task is posted.
        if (callbackList.isEmpty()) {
            Loggers.NOTE_VIEW.log(Log.WARN, TAG, "[Insert] No callback registered")
            notifyResult(event.requestId, false, "No callback available")
            return
        }

        // Shared flag between the dispatch and timeout tasks. Both run on the main looper, so they
        // never race; whichever sees it first decides the reported outcome.
        val inserted = Ref.BooleanRef()
        val timeoutTask = TimeoutRunnable(inserted, timeoutMs, event)
        // Posted before the dispatch task, but it only runs after timeoutMs. If dispatch finishes
        // first it removes this task and sets the flag, so no timeout is reported.
        mainHandler.postDelayed(timeoutTask, timeoutMs)

        val dispatchTask = DispatchRunnable(callbackList, event, inserted, timeoutTask)
        mainHandler.post(dispatchTask)
    }

    internal fun handleInsertTimeout(inserted: Ref.BooleanRef, timeoutMs: Long, event: InsertEvent) {
        // Dispatch already finished, either handled or failed and reported, so the timeout must
        // stay silent.
        if (inserted.element) return
        Loggers.NOTE_VIEW.e(TAG, "[Insert] Timeout after ${timeoutMs}ms, requestId=${event.requestId}")
        notifyResult(event.requestId, false, "Insert timeout")
    }

    internal fun handleInsertCallbacks(callbackList: List<CallbackWrapper>, event: InsertEvent, inserted: Ref.BooleanRef, timeoutTask: Runnable) = runCatching {
        var handled = false
        for (callbackWrapper in callbackList) {
            Loggers.NOTE_VIEW.log(Log.DEBUG, TAG, "[Insert] Trying callback: id=${callbackWrapper.id}, priority=${callbackWrapper.priority.name}, tag=${callbackWrapper.tag}")
            val result = callbackWrapper.callback.onInsert(event)
            Loggers.NOTE_VIEW.log(Log.DEBUG, TAG, "[Insert] Callback result: id=${callbackWrapper.id}, handled=$result")
            if (result) {
                Loggers.NOTE_VIEW.log(Log.DEBUG, TAG, "[Insert] ✓ Event handled by: tag=${callbackWrapper.tag}")
                handled = true
                break
            }
        }
        // Set whether or not a callback handled the event, so a late timeout never reports failure
        // for a completed dispatch.
        inserted.element = true
        mainHandler.removeCallbacks(timeoutTask)
        // Success is never reported from here; only failures go through notifyResult, and a
        // handling callback is left to report its own outcome.
        if (!handled) {
            Loggers.NOTE_VIEW.log(Log.WARN, TAG, "[Insert] No callback handled the event")
            notifyResult(event.requestId, false, "No callback handled the event")
        }
    }.onFailure {
        inserted.element = true
        mainHandler.removeCallbacks(timeoutTask)
        notifyResult(event.requestId, false, "insert failed")
    }

    private fun notifyResult(requestId: String, success: Boolean, errorMsg: String) {
        NotesProviderPresenter.notifyInsertResult(requestId, success, errorMsg)
    }

    private const val DEFAULT_TIMEOUT_MS = 1000L
}
