/*
 * Factory object whose invoke builds a new NumberStyle, nothing cached between calls.
 */
package com.oplus.richtext.editor.styles

internal object NumberStyleInitializer : () -> NumberStyle {
    override fun invoke(): NumberStyle {
        return NumberStyle()
    }
}
