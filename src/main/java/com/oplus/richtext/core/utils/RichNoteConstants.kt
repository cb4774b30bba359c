package com.oplus.richtext.core.utils

/**
 * Marker characters that hold paragraph spans in the editor's text. They take no room on screen
 * and are never written to HTML.
 */
object RichNoteConstants {
    /** zero-width space: marks a title or quote paragraph */
    const val ZERO_WIDTH_SPACE = '\u200b'

    /** marks a checkbox (to-do) paragraph */
    const val EMPTY_CHAR = '\ufff2'

    /** marks a list paragraph */
    const val LIST_CHAR = '\ufff1'

    /** left-to-right mark: marks an aligned paragraph */
    const val ALIGN_CHAR = '\u200e'

    /** A paragraph made of one of these alone ignores the enter key. */
    @JvmField
    val SPECIAL_CHARS: Set<Char> = setOf(ZERO_WIDTH_SPACE, EMPTY_CHAR, LIST_CHAR, ALIGN_CHAR)

    @JvmField
    val INVISIBLE_CHARS: Set<Char> = setOf(ZERO_WIDTH_SPACE, EMPTY_CHAR, LIST_CHAR, ALIGN_CHAR, '\ufff3')
}
