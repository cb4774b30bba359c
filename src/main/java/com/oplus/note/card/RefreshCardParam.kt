package com.oplus.note.card

/** Which cards to draw again: those of a note, of a folder, or all of them when [isForceRefresh]. */
data class RefreshCardParam(
    val noteId: String?,
    val folderId: String?,
    val extra: String?,
    val isForceRefresh: Boolean
)
