/*
 * Runs one step of a fragment sequence, chosen by its int field: 0 runs the start step, 1 the next
 * step, and any other value the end step.
 */
package com.nearme.note.activity.richedit.webview;

public final class WVFragmentSequenceRunnable implements Runnable {
    public final int wrapper;
    public final WVNoteViewEditFragment wrapper2;

    public WVFragmentSequenceRunnable(int wrapper, WVNoteViewEditFragment wrapper2) {
        this.wrapper = wrapper;
        this.wrapper2 = wrapper2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.wrapper;
        WVNoteViewEditFragment wVNoteViewEditFragment = this.wrapper2;
        // Each run performs one step only. Running several steps in order takes one instance per
        // selector, posted in that order.
        switch (i) {
            case 0:
                WVNoteViewEditFragment.runSequenceStart(wVNoteViewEditFragment);
                return;
            case 1:
                WVNoteViewEditFragment.runSequenceNext(wVNoteViewEditFragment);
                return;
            default:
                WVNoteViewEditFragment.runSequenceEnd(wVNoteViewEditFragment);
                return;
        }
    }
}
