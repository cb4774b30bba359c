/*
 * Loads a note's lrc attachment through the speech log's richNoteId and applies it to the
 * fragment.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.model.RichNoteRepository
import com.nearme.note.db.entity.SpeechLogInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLrcAttachmentCoroutine(
    private val info: SpeechLogInfo,
    private val fragment: NoteViewEditFragment
) {

    suspend fun run() {
        val attachment = RichNoteRepository.findById(info.richNoteId)?.lrcAttachment
        // Only the UI update switches to Main; a missing note or attachment passes null to the
        // setter.
        withContext(Dispatchers.Main) {
            LrcAttachmentSetter(fragment, attachment).invoke()
        }
    }
}
