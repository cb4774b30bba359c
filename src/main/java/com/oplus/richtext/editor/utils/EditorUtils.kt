package com.oplus.richtext.editor.utils

import android.content.Context
import com.oplus.note.R
import com.oplus.note.utils.ToastUtils
import com.oplus.richtext.core.utils.RichNoteConstants

/**
 * Line helpers of the rich-text editor.
 */
class EditorUtils {

    /** Tells the user that a note could not be saved. */
    fun notifySaveError(context: Context) {
        ToastUtils.showToast(context, R.string.note_save_error)
    }

    companion object {
        @JvmField
        val instance = EditorUtils()

        /** The offset where the line holding [offset] starts. */
        @JvmStatic
        fun getLineStart(text: String, offset: Int): Int {
            // Zero or negative offsets give 0.
            if (offset <= 0) return 0
            // An offset past the end is clamped. Example: "ab\ncd" at offset 4 finds '\n' at 2 and
            // returns 3.
            return text.lastIndexOf('\n', minOf(offset, text.length) - 1) + 1
        }

        /** The offset of the line end (its '\n', or the text end) of the line holding [offset]. */
        @JvmStatic
        fun getLineEnd(text: String, offset: Int): Int {
            // Negative offsets search from 0. Example: "ab\ncd" gives 2 for offset 0 and 5, the
            // length, for offset 3.
            val end = text.indexOf('\n', maxOf(offset, 0))
            return if (end < 0) text.length else end
        }

        @JvmStatic
        fun isInvisibleChar(c: Char): Boolean = c in RichNoteConstants.INVISIBLE_CHARS
    }
}
