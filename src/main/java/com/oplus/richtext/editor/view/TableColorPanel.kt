package com.oplus.richtext.editor.view

/**
 * The editor that the table colour panel colours: the selected table cells.
 */
interface TableColorPanel {
    /** [colorJson] is the chosen picker as JSON (its text, colour and type). */
    fun setTableColorType(colorJson: String)
}
