/*
 * Function-typed object producing a new StrikethroughStyle per call, holding no state.
 */
package com.oplus.richtext.editor.styles

internal object StrikethroughStyleInitializer : () -> StrikethroughStyle {
    override fun invoke(): StrikethroughStyle {
        return StrikethroughStyle()
    }
}
