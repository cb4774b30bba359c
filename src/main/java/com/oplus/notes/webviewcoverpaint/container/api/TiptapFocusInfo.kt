/*
 * Pairs a position string with a focused-editor code from the companion constants.
 */
package com.oplus.notes.webviewcoverpaint.container.api

import androidx.annotation.Keep

@Keep
data class TiptapFocusInfo(
    val position: String,
    val focusedEditor: Int = -1
) {
    companion object {
        const val UNKNOWN_FOCUSED = -1
        const val TITLE_FOCUSED = 0
        const val CONTENT_FOCUSED = 1
    }
}
