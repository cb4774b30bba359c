package com.nearme.note.activity.richedit

import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter
import com.oplus.richtext.editor.view.RichRecyclerView

/**
 * A specialized scroll listener that handles over-scrolling behavior for the rich text editor.
 * This class implements the RichRecyclerView.OnOverScrollListener interface to provide custom over-scrolling behavior
 * by manipulating the paint view's scroll position with a scaling factor.
 *
 * The listener uses the scale of the CoverDoodlePresenter when applying the
 * over-scroll to the paint view.
 *
 * @property fragment The parent NoteViewEditFragment that this listener is attached to
 * @see RichRecyclerView.OnOverScrollListener
 * @see CoverDoodlePresenter
 */
class OverScrollListener(
    private val fragment: NoteViewEditFragment
) : RichRecyclerView.OnOverScrollListener {
    
    /**
     * Called when the editor is over-scrolled.
     * Applies a scaling factor to the over-scroll amount before passing it to the paint view.
     *
     * @param scrollX The amount of horizontal over-scroll
     * @param scrollY The amount of vertical over-scroll
     */
    override fun onOverScroll(scrollX: Int, scrollY: Int) {
        // The over-scroll is scaled into paint view units, for example 40 px at scale 1.5 gives
        // 60. Nothing happens when there is no presenter, and the horizontal amount is ignored.
        fragment.mCoverDoodlePresenter?.let { coverDoodlePresenter ->
            fragment.mPaintView?.scrollTo(0, (scrollY * coverDoodlePresenter.mScale).toInt())
        }
    }
}
