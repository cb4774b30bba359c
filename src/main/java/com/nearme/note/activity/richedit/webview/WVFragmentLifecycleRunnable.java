/*
 * Each run calls one of three static fragment routines, chosen by the int field: 0 calls the start
 * routine, 1 the resume routine, and any other value the stop routine.
 */
package com.nearme.note.activity.richedit.webview;

public final class WVFragmentLifecycleRunnable implements Runnable {
    public final int wrapper;
    public final WVNoteViewEditFragment wrapper2;

    /**
     * Both values are fixed here, so running the same instance again always repeats the same
     * routine, even if the fragment's state has changed since.
     */
    public WVFragmentLifecycleRunnable(int wrapper, WVNoteViewEditFragment wrapper2) {
        this.wrapper = wrapper;
        this.wrapper2 = wrapper2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.wrapper;
        WVNoteViewEditFragment wVNoteViewEditFragment = this.wrapper2;
        switch (i) {
            case 0:
                WVNoteViewEditFragment.runLifecycleStart(wVNoteViewEditFragment);
                return;
            case 1:
                WVNoteViewEditFragment.runLifecycleResume(wVNoteViewEditFragment);
                return;
            default:
                WVNoteViewEditFragment.runLifecycleStop(wVNoteViewEditFragment);
                return;
        }
    }
}
