/*
 * Stateless supplier object; each invoke creates a new TextSizeStyle with default arguments.
 */
package com.oplus.richtext.editor.styles

internal object TextSizeStyleInitializer : () -> TextSizeStyle {
    override fun invoke(): TextSizeStyle {
        return TextSizeStyle()
    }
}
