package com.oplus.note.utils

/** Texts of the user as they may show in the log. */
object NoteStringUtils {
    private const val VISIBLE = 2

    /** [text] with all but its first characters masked, so the log holds no user content. */
    @JvmStatic
    fun toLogText(text: String?): String {
        if (text == null) {
            return "null"
        }
        return if (text.length <= VISIBLE) "*".repeat(text.length) else text.take(VISIBLE) + "*".repeat(text.length - VISIBLE)
    }
}
