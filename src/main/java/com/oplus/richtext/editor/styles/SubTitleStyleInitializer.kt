/*
 * Singleton factory; invoking it constructs and returns a fresh SubTitleStyle each time.
 */
package com.oplus.richtext.editor.styles

internal object SubTitleStyleInitializer : () -> SubTitleStyle {
    override fun invoke(): SubTitleStyle {
        return SubTitleStyle()
    }
}
