package com.oplus.notes.webviewcoverpaint.container

/** The words to mark in the page ([searchList]), and where the first mark goes. */
data class SearchData(
    val searchList: List<String>,
    val attachId: String = "",
    val highLightFirstOne: Boolean = false,
    val scrollToFirstOne: Boolean = false,
    val isFromSearchNoteList: Boolean = false,
)
