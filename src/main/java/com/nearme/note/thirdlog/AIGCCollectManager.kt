package com.nearme.note.thirdlog

import com.oplus.note.logger.AppLogger

/**
 * The web pages that other apps hand to the AI collect service to be gathered into notes. This
 * system has no such service, so no collection is ever started.
 */
class AIGCCollectManager private constructor() {

    /**
     * Starts collecting [shareUrl], shared by [packageName], into note [noteId]. Returns whether a
     * collection runs; it never does here, as the AI collect service is not on this system.
     */
    fun collect(noteId: String, shareUrl: String, packageName: String, isRetry: Boolean): Boolean {
        AppLogger.DEFAULT.log(3, TAG, "collect not supported: note=$noteId from=$packageName retry=$isRetry")
        return false
    }

    /** Forgets every collection; nothing is running, so nothing is left to stop. */
    fun clearManager() {
        AppLogger.DEFAULT.log(3, TAG, "clearManager")
    }

    companion object {
        private const val TAG = "AIGCCollectManager"
        private val instance = AIGCCollectManager()

        @JvmStatic
        fun getInstance(): AIGCCollectManager = instance
    }
}
