/*
 * Function-typed singleton returning a newly built TitleStyle on every single call.
 */
package com.oplus.richtext.editor.styles

internal object TitleStyleInitializer : () -> TitleStyle {
    override fun invoke(): TitleStyle {
        return TitleStyle()
    }
}
