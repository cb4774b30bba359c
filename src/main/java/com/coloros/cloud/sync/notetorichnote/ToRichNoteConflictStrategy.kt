/*
 * Settles a remote note against a related local note by writing straight to the repository, with
 * no buffering. A deleted local note is replaced by the remote one in state 1. A local note with a
 * nonzero version is kept as a renewed copy beside the remote one. Otherwise it returns false and
 * leaves both untouched.
 */
package com.coloros.cloud.sync.notetorichnote

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.model.RichNoteWithAttachments

class ToRichNoteConflictStrategy : RichNoteStrategy() {
    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        // relatedData is force-unwrapped, so a null throws before any check.
        if (relatedData!!.richNote.deleted) {
            AppLogger.BASIC.d(TAG, "ToRichNoteConflictStrategy merge over," +
                    " delete relatedData and insert remoteData")
            repository.delete(relatedData.richNote)
            remoteData!!.richNote.state = 1
            repository.insert(remoteData)
            return true
        } else if (relatedData.richNote.version != 0) {
            AppLogger.BASIC.d(TAG, "ToRichNoteConflictStrategy merge over," +
                    " insert remoteData and give relatedData a new localID")
            // The renewed copy from reNewRichNote is inserted first, then remoteData, so both end
            // up stored.
            val reNewNote = repository.reNewRichNote(relatedData)
            repository.insert(reNewNote)
            repository.insert(remoteData!!)
            return true
        }
        return false
    }
}
