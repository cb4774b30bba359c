/*
 * Singleton supplier; each call returns a separate, newly constructed SmallTitleStyle instance.
 */
package com.oplus.richtext.editor.styles

internal object SmallTitleStyleInitializer : () -> SmallTitleStyle {
    override fun invoke(): SmallTitleStyle {
        return SmallTitleStyle()
    }
}
