package com.oplus.richtext.editor.touch

/**
 * What the editor's text view does on keys and taps.
 */
interface EditorCallbacks {
    /** @return true when the enter key is consumed */
    fun onEnterPressed(): Boolean

    /** @return the offset where the cursor goes after a tap on [index] */
    fun onTextClick(index: Int): Int

    fun onDeleteKeyPressed()

    /**
     * [start]..[end] is the to-do span's range, and [checked] is the state it takes after the tap.
     */
    fun onCheckBoxClick(start: Int, end: Int, checked: Boolean)
}
