/*
 * Readies cover doodling by making the paint view visible, scrolling the presenter to the top, and
 * adding a doodle line only if the last list item is visible.
 */
package com.nearme.note.activity.richedit

import android.view.View

internal class InitCoverDoodleCoroutine(
    private val fragment: NoteViewEditFragment,
) {

    operator fun invoke() {
        fragment.mPaintView?.visibility = View.VISIBLE
        fragment.mCoverDoodlePresenter?.scrollToTop()
        if (fragment.mAdapter != null) {
            val layoutManager = fragment.mRichRecyclerView?.localLayoutManager
            // With no layout manager the position falls back to 1, so a line is added for 2 items
            // (or a missing count) but not for 5.
            val lastPos = if (layoutManager != null) {
                layoutManager.findLastVisibleItemPosition()
            } else {
                1
            }
            // Add a line for doodling when the last item is visible
            if (lastPos == (fragment.mAdapter?.itemCount ?: 2) - 1) {
                fragment.mCoverDoodlePresenter?.addLineForDoodle()
            }
        }
    }
}
