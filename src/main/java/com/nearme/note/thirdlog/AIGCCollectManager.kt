/*
 * Appends a web page read by AICollectServer to an existing rich note and saves it through
 * RichNoteRepository.update, which marks the note changed and stamps its update time. The single
 * instance holds no state, so calls for different notes do not affect each other.
 */
package com.nearme.note.thirdlog

import android.util.Log
import aicollect.AICollectServer
import com.nearme.note.MyApplication
import com.nearme.note.db.NotesProviderPresenter
import com.nearme.note.model.RichNoteRepository
import com.oplus.note.logger.AppLogger

/**
 * Collects the web pages that other apps hand to the AI collect service into notes: the collect
 * server reads the page, and its title, link and paragraphs are added at the end of the note.
 */
class AIGCCollectManager private constructor() {

    /**
     * Collects [shareUrl], shared by [packageName], into note [noteId] on the caller's thread.
     * Returns whether the note got the page; it does not when there is no such note or the server
     * cannot read the page.
     */
    fun collect(noteId: String, shareUrl: String, packageName: String, isRetry: Boolean): Boolean {
        // isRetry is only logged; a retry runs the same steps.
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "collect: note=$noteId from=$packageName retry=$isRetry")
        val note = RichNoteRepository.findById(noteId)?.richNote ?: return false
        val page = AICollectServer.collect(MyApplication.appContext, shareUrl) ?: return false
        // Blank parts are dropped. Example: title "A" with paragraphs ["x", " "] gives
        // "A\n<shareUrl>\nx".
        val collected = (listOf(page.title, shareUrl) + page.paragraphs).filter { it.isNotBlank() }.joinToString("\n")
        note.text = if (note.text.isEmpty()) collected else note.text + "\n" + collected
        // rawText gets the HTML form appended with no separator, while text gets a newline between
        // the old and new content.
        note.rawText += NotesProviderPresenter.toHtml(collected)
        if (note.title.isNullOrEmpty() && page.title.isNotBlank()) {
            note.title = page.title
            note.rawTitle = page.title
        }
        return RichNoteRepository.update(note) > 0
    }

    /** Forgets every collection; each ends within its call, so nothing is left to stop. */
    fun clearManager() {
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "clearManager")
    }

    companion object {
        private const val TAG = "AIGCCollectManager"
        private val instance = AIGCCollectManager()

        @JvmStatic
        fun getInstance(): AIGCCollectManager = instance
    }
}
