package com.nearme.note.activity.richedit.coverpaint

/** Joins the cover paint layer to the editor page under it. */
class CoverDoodlePresenterCoverPaint {
    /** Takes the heights of the page's editors (JSON), which the paint layer is laid out to. */
    interface EditorsHeightListener : (String) -> Unit
}
