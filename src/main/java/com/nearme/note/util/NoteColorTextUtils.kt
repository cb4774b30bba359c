package com.nearme.note.util

/** Checks on names that the user types (notebook names). */
object NoteColorTextUtils {

    /** The characters that a file name may not hold. */
    private const val ILLEGAL_FILE_NAME_CHARS = "\\/:*?\"<>|"

    /** The text is longer than [limit] characters. */
    @JvmStatic
    fun lengthLimit(text: CharSequence?, limit: Int): Boolean = (text?.length ?: 0) > limit

    /**
     * True when any of \ / : * ? " < > | appears; null or empty text gives false.
     */
    @JvmStatic
    fun containsIllegalCharFileName(text: CharSequence?): Boolean =
        text?.any { it in ILLEGAL_FILE_NAME_CHARS } == true
}
