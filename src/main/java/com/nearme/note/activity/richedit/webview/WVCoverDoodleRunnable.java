/*
 * Runs one of five cover actions on the fragment, chosen by the int fixed at construction.
 * Selector 0 asks the cover doodle presenter to correct the doodle. Selectors 1, 2 and 3, and any
 * other value, each call a different static fragment routine.
 */
package com.nearme.note.activity.richedit.webview;

import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter;

public final class WVCoverDoodleRunnable implements Runnable {
    public final WVNoteViewEditFragment wrapper;
    public final int wrapper2;

    public WVCoverDoodleRunnable(int wrapper2, WVNoteViewEditFragment wrapper) {
        this.wrapper2 = wrapper2;
        this.wrapper = wrapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int wrapper2 = this.wrapper2;
        WVNoteViewEditFragment wrapper = this.wrapper;
        switch (wrapper2) {
            case 0: {
                CoverDoodlePresenter mCoverDoodlePresenter = wrapper.getMCoverDoodlePresenter();
                // Case 0 does nothing when the fragment has no cover doodle presenter.
                if (mCoverDoodlePresenter != null) {
                    mCoverDoodlePresenter.correctingDoodle();
                }
                return;
            }
            case 1:
                WVNoteViewEditFragment.runCoverUpdate(wrapper);
                return;
            case 2:
                WVNoteViewEditFragment.runCoverRefresh(wrapper);
                return;
            case 3:
                WVNoteViewEditFragment.runCoverReset(wrapper);
                return;
            // Every selector outside 0 to 3, negatives included, ends up in the layout routine.
            default:
                WVNoteViewEditFragment.runCoverLayout(wrapper);
                return;
        }
    }
}
