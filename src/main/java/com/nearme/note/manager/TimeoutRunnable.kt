package com.nearme.note.manager

import com.nearme.note.manager.AiPaintAttachmentInsertManager.InsertEvent
import kotlin.jvm.internal.Ref

/**
 * Delayed timeout task. After timeoutMs milliseconds, if not yet completed,
 * reports the insertion as failed because of the timeout.
 */
class TimeoutRunnable(
    private val inserted: Ref.BooleanRef,
    private val timeoutMs: Long,
    private val event: InsertEvent
) : Runnable {
    /**
     * Posted to the main looper with a delay; it reports a timeout only when the shared flag is
     * still false.
     */
    override fun run() = AiPaintAttachmentInsertManager.handleInsertTimeout(inserted, timeoutMs, event)
}
