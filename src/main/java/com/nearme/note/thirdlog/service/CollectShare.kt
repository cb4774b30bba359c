package com.nearme.note.thirdlog.service

import android.app.Service
import com.nearme.note.thirdlog.AIGCCollectManager

/**
 * Collects the page at [shareUrl], shared by [packageName], into note [noteId]. Where no
 * collection can run, [service] has nothing left to do and stops.
 */
fun collectShare(isRetry: Boolean, service: Service, noteId: String, shareUrl: String, packageName: String) {
    if (!AIGCCollectManager.getInstance().collect(noteId, shareUrl, packageName, isRetry)) {
        service.stopSelf()
    }
}
