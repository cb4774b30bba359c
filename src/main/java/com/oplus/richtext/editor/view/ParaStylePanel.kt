package com.oplus.richtext.editor.view

/**
 * The editor that the rich-text tool panel styles: its buttons and pickers call these.
 */
interface ParaStylePanel {
    /** Turns [style] ("bold", "italic", "underline", "strikethrough", "bullet", "number", "checkbox") on or off. */
    fun setTextStyle(style: String, enable: Boolean)

    /** "start", "center" or "end". */
    fun setTextAlign(align: String)

    /** The highlight colour type, or null for none. */
    fun setTextHighlight(colorType: String?)

    /** [lineStyle] "solid" or "wavy", in the colour type [colorType]. */
    fun setUnderline(lineStyle: String, colorType: String?)

    fun setTextColorType(colorType: String?)

    fun addHorizontalRule(hrStyle: String)

    fun loadAllParaStyleFont()

    fun loadFontList(fontListJson: String)
}
