/*
 * For selector 0, runs the fragment's static layout update; for any other selector, runs its state
 * refresh.
 */
package com.nearme.note.activity.richedit.webview;

public final class WVFragmentRunnable implements Runnable {
    public final int wrapper;
    public final WVNoteViewEditFragment wrapper2;

    /**
     * The selector is the first parameter here, unlike the runnables in this package whose
     * constructors take the target object first.
     */
    public WVFragmentRunnable(int wrapper, WVNoteViewEditFragment wrapper2) {
        this.wrapper = wrapper;
        this.wrapper2 = wrapper2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int wrapper = this.wrapper;
        WVNoteViewEditFragment wrapper2 = this.wrapper2;
        switch (wrapper) {
            case 0:
                WVNoteViewEditFragment.runLayoutUpdate(wrapper2);
                return;
            default:
                WVNoteViewEditFragment.runStateRefresh(wrapper2);
                return;
        }
    }
}
