package com.oplus.richtext.editor.config

/**
 * Switches of the rich-text editor that the editor screen sets.
 */
object EditorConfig {
    /** The note is shown for reading: no span taps, no long click. */
    @JvmStatic
    var isViewMode = false

    /** The cursor is left on invisible marker characters instead of skipping them. */
    @JvmStatic
    var isMoveCursorDisabled = false
}
