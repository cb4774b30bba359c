/*
 * Reloads the speech mark on the open note's speech log from the repository.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.model.RichNoteRepository
import com.oplus.note.logger.NoteLogger

class QuerySpeechLogMarkCoroutine(private val fragment: NoteViewEditFragment) {

    fun run() {
        fragment.mViewModel.mRichData?.speechLogInfo?.let {
            it.speechMark = RichNoteRepository.querySpeechLogMarkByRichNoteId(it.richNoteId)
            // Returning Unit keeps the let result non-null, so the log branch runs only when
            // speechLogInfo is null.
            Unit
        } ?: NoteLogger.instance.log("NoteViewEditFragment", "speechLogInfo is null")

    }
}
