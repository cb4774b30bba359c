package com.oplus.richtext.core.spans

import android.text.style.URLSpan

/**
 * A link in a note; the serializer writes it as <a href>.
 */
class NoteURLSpan(url: String?) : URLSpan(url), InlineSpan {
    /**
     * Priority 6 writes a link after text size (5) and before strikethrough (7).
     */
    override val priority: Int
        get() = 6
}
