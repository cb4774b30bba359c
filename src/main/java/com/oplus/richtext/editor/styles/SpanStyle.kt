package com.oplus.richtext.editor.styles

import com.coloros.richtext.editor.view.RichEditText

/**
 * A style that knows the edit text it works on.
 */
interface SpanStyle {
    /**
     * RichStyle starts it at null. applyTo takes its edit text as a parameter and doesn't read
     * this.
     */
    var editText: RichEditText?
}
