package com.nearme.note.editor

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import android.widget.Toast

/**
 * Caps the text of a field at [max] characters; input past the cap is cut and a toast with
 * [tipId] tells the user.
 */
class LocalLengthFilter(private val editText: EditText, max: Int, private val tipId: Int) : InputFilter.LengthFilter(max) {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // LengthFilter returns null when the input fits and the shortened text otherwise, so a
        // non-null result means characters were dropped.
        val result = super.filter(source, start, end, dest, dstart, dend)
        // A tipId of 0 cuts the input without a toast.
        if (result != null && tipId != 0) {
            Toast.makeText(editText.context, tipId, Toast.LENGTH_SHORT).show()
        }
        return result
    }

    companion object {
        fun setLengthFilter(editText: EditText, max: Int, tipId: Int) {
            // Any other LengthFilter is removed so only this cap applies; the other filters keep
            // their order, with this one last.
            val others = editText.filters.filter { it !is InputFilter.LengthFilter }
            editText.filters = (others + LocalLengthFilter(editText, max, tipId)).toTypedArray()
        }
    }
}
