/*
 * Repeatedly waits delayMillis, then runs action on the main thread and calls cancelTimer on the
 * view model, looping while the scope stays active.
 */
package com.nearme.note.activity.richedit

import com.oplus.note.logger.NoteLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class ShareEditViewModelTimer(
    private val delayMillis: Long,
    private val viewModel: ShareEditViewModel,
    private val action: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(context: CoroutineScope) {
        try {
            while (context.isActive) {
                delay(delayMillis)
                NoteLogger.basic.log("ShareEditViewModel", "startTimer")
                // 在主线程执行任务
                withContext(Dispatchers.Main) {
                    // The action always runs on the main thread, whatever dispatcher started the
                    // timer.
                    action()
                }
                // 取消定时器
                viewModel.cancelTimer()
            }
        } catch (e: CancellationException) {
            // Cancellation thrown from delay or from the switch to the main thread is only logged
            // here and not rethrown.
            NoteLogger.basic.log("ShareEditViewModel", "cancelTimer")
        }
    }
}
