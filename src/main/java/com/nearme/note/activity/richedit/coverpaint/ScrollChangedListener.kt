package com.nearme.note.activity.richedit.coverpaint

/** Follows the scrolling of the cover paint editor's page (the paint layer scrolls with it). */
fun interface ScrollChangedListener {
    /**
     * The new scroll offsets come first, then the old ones.
     */
    fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
}
