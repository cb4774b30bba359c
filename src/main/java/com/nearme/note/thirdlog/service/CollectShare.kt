/*
 * Runs one collection on the calling thread, then stops the given service whether or not the page
 * was collected; a failure is only logged.
 */
package com.nearme.note.thirdlog.service

import android.app.Service
import android.util.Log
import com.nearme.note.thirdlog.AIGCCollectManager
import com.oplus.note.logger.AppLogger

/**
 * Collects the page at [shareUrl], shared by [packageName], into note [noteId]; then [service] has
 * nothing left to do and stops.
 */
fun collectShare(isRetry: Boolean, service: Service, noteId: String, shareUrl: String, packageName: String) {
    if (!AIGCCollectManager.getInstance().collect(noteId, shareUrl, packageName, isRetry)) {
        AppLogger.DEFAULT.log(Log.DEBUG, AICollectService.TAG, "collect failed: note=$noteId")
    }
    service.stopSelf()
}
