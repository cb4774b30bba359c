package com.nearme.note.activity.richlist

import com.nearme.note.model.RichNoteWithAttachments

/**
 * One row of the notes list or of the search results: [viewType] tells a note row from other rows,
 * [data] is the note with its attachments.
 */
data class RichNoteItem(
    val viewType: Int = TYPE_NOTE,
    val data: RichNoteWithAttachments? = null,
) {
    /**
     * Wraps a note as a plain note row.
     */
    constructor(noteData: RichNoteWithAttachments) : this(TYPE_NOTE, noteData)

    /**
     * Null when the row holds no note.
     */
    fun getNoteId(): String? = data?.richNote?.localId

    /** How the list is laid out: plain, or grouped by the people the notes name. */
    object TAG {
        const val NORMAL = 0
    }

    enum class NoteType { TEXT, PAINT }

    companion object {
        const val TYPE_NOTE = 1
    }
}
