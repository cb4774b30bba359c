package com.oplus.richtext.editor.widget

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.Toast

/**
 * Keeps the text within [max] characters and tells the user with the toast [messageId] when input
 * is cut.
 */
class InputLengthFilter(
    private val context: Context,
    max: Int,
    private val messageId: Int
) : InputFilter.LengthFilter(max) {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = super.filter(source, start, end, dest, dstart, dend)
        if (result != null) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
        }
        return result
    }
}
