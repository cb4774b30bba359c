/*
 * Runs the cutout for one bitmap path while a launched watcher coroutine runs beside it, then
 * cancels and clears that watcher on success or failure.
 */
package com.oplus.note.ai_extract.cutout

import com.oplus.note.logger.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.processCutout(activity: CutoutActivity, bitmapPath: String) {
    // Read through the lambda passed to watchCutout, and set to true in both paths before the
    // watcher is cancelled.
    var done = false
    // Runs alongside the cutout until it is done or the job is cancelled.
    activity.cutoutJob = launch { watchCutout(activity) { done } }
    // Any throwable from cutOut is caught here, so a failure also stops the watcher, logs the
    // error, and switches to Main to show it.
    runCatching {
        CutoutActivity.cutOut(activity, bitmapPath)
        done = true
        activity.cutoutJob?.cancel()
        activity.cutoutJob = null
    }.onFailure { error ->
        done = true
        activity.cutoutJob?.cancel()
        activity.cutoutJob = null
        AppLogger.DEFAULT.error("CutoutActivity", "Cutout processing failed", error)
        withContext(Dispatchers.Main) {
            showCutoutFailure(activity)
        }
    }
}
