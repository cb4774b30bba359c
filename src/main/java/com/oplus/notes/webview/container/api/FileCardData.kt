package com.oplus.notes.webview.container.api

/** A file card of a note (the file's attachment and its thumbnail), sent to the editor page as JSON. */
data class FileCardData(
    val fileName: String = "",
    val attachId: String = "",
    val docAttachId: String = "",
    val docThumbnail: String = "",
)
