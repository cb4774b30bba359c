package com.oplus.notes.webviewcoverpaint.data

import androidx.annotation.Keep

/** A note as the editor page takes it: its title and its content's HTML. */
@Keep
data class TiptapContentInfo(
    val title: String,
    val content: String,
)
