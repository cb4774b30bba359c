/*
 * When invoked, makes sure the thumbnail file manager's folder for this rich note's local id
 * exists.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.logic.ThumbFileManager
import com.oplus.note.repo.note.entity.RichNote

class EnsureRichNoteFolderAction(
    private val note: RichNote
) {

    suspend operator fun invoke() {
        ThumbFileManager.ensureRichNoteFolderExist(note.localId)
    }
}
