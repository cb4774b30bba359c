package com.oplus.note.search

import com.nearme.note.model.RichNoteWithAttachments

/**
 * One search result: the note that matched and the kind of match ([type]; 2 a match in an
 * attachment, else in the title or text).
 */
data class SearchItem2(
    val noteWithAttachments: RichNoteWithAttachments?,
    val type: Int = 0,
) {
    /**
     * guid is the note's localId, not its globalId; with no note these are null or 0.
     */
    val guid: String?
        get() = noteWithAttachments?.richNote?.localId
    val folderGuid: String?
        get() = noteWithAttachments?.richNote?.folderGuid
    val topTime: Long
        get() = noteWithAttachments?.richNote?.topTime ?: 0L
    val recycleTime: Long
        get() = noteWithAttachments?.richNote?.recycleTime ?: 0L

    /** A note made with the paint screen; the list holds rich notes only. */
    val isPaint: Boolean
        get() = false
}
