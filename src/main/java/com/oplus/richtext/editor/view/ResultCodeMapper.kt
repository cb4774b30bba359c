package com.oplus.richtext.editor.view

/**
 * The editor that the table tool panel styles: the text of the selected table cells.
 */
interface ResultCodeMapper {
    /**
     * Each of these turns its style on or off for the text of the selected cells.
     */
    fun setBold(enable: Boolean)

    fun setItalic(enable: Boolean)

    fun setStrikethrough(enable: Boolean)

    fun setUnderline(enable: Boolean)
}
