/*
 * Singleton factory function; each invoke constructs and returns a new ContentStyle.
 */
package com.oplus.richtext.editor.styles

internal object ContentStyleInitializer : () -> ContentStyle {
    override fun invoke(): ContentStyle {
        return ContentStyle()
    }
}
