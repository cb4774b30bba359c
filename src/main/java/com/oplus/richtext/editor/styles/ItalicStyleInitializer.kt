/*
 * Stateless singleton usable as a function; every call yields a fresh ItalicStyle.
 */
package com.oplus.richtext.editor.styles

internal object ItalicStyleInitializer : () -> ItalicStyle {
    override fun invoke(): ItalicStyle {
        return ItalicStyle()
    }
}
