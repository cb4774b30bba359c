package com.nearme.note.view.refresh

import android.view.View

/** Decides when the content of a [BounceLayout] may be pulled down: when it is scrolled to its top. */
open class BounceHandler {
    /**
     * -1 asks about scrolling up; false means the content is at its top.
     */
    open fun canChildDrag(content: View): Boolean = !content.canScrollVertically(-1)
}
