package com.nearme.note.manager

import com.nearme.note.manager.AiPaintAttachmentInsertManager.CallbackWrapper
import com.nearme.note.manager.AiPaintAttachmentInsertManager.InsertEvent
import kotlin.jvm.internal.Ref

/**
 * Main dispatch task: traverse registered callbacks to perform insertion.
 * Set inserted = true after success/failure and remove the pending timeout task.
 */
class DispatchRunnable(
    private val callbackList: List<CallbackWrapper>,
    private val event: InsertEvent,
    private val inserted: Ref.BooleanRef,
    private val timeoutTask: Runnable
) : Runnable {
    /**
     * Runs on the main looper, so each callback's onInsert executes on the main thread. A slow
     * callback can push completion past the timeout, but the timeout task cannot run until this
     * returns, since both share the looper.
     */
    override fun run() {
        AiPaintAttachmentInsertManager.handleInsertCallbacks(callbackList, event, inserted, timeoutTask)
    }
}
