package com.oplus.notes.webview.container.api

import androidx.annotation.Keep

/**
 * Tiptap Focus Info
 *
 * @property focusedEditor The focus editor, -1 means unknown, 0 means title, 1 means content
 */
@Keep
data class TiptapFocusInfo(
    val position: String,
    val focusedEditor: Int = UNKNOWN_FOCUSED
) {
    /**
     * Values for focusedEditor; the default is UNKNOWN_FOCUSED when no focus is given.
     */
    companion object {
        const val UNKNOWN_FOCUSED = -1
        const val TITLE_FOCUSED = 0
        const val CONTENT_FOCUSED = 1
    }
}
