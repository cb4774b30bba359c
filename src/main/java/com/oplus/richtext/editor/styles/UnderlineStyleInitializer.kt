/*
 * Factory object; each invocation constructs a separate UnderlineStyle, so instances aren't
 * shared.
 */
package com.oplus.richtext.editor.styles

internal object UnderlineStyleInitializer : () -> UnderlineStyle {
    override fun invoke(): UnderlineStyle {
        return UnderlineStyle()
    }
}
