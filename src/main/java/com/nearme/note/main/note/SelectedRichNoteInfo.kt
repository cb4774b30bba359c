package com.nearme.note.main.note

import com.oplus.note.repo.note.entity.Folder
import com.nearme.note.model.RichNoteWithAttachments

/** The note that the list selected for the detail pane, its notebook and the words to highlight. */
data class SelectedRichNoteInfo(
    val note: RichNoteWithAttachments?,
    val notebook: Folder?,
    val highlightSearch: List<String>? = null,
)
