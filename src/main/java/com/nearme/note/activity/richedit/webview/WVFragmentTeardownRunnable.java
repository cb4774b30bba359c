/*
 * For 0 runs a scheduled update on the fragment and for 1 a scheduled refresh. For any other value
 * it updates the action menu of a WVTextActionModeCallbackNew. The stored object is cast to match
 * the selector.
 */
package com.nearme.note.activity.richedit.webview;

public final class WVFragmentTeardownRunnable implements Runnable {
    public final Object wrapper;
    public final int wrapper2;

    /**
     * The target comes first and the selector second; whether the target's type fits the selector
     * is checked only at run time.
     */
    public WVFragmentTeardownRunnable(Object wrapper, int wrapper2) {
        this.wrapper2 = wrapper2;
        this.wrapper = wrapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int wrapper2 = this.wrapper2;
        Object wrapper = this.wrapper;
        switch (wrapper2) {
            case 0:
                WVNoteViewEditFragment.runScheduledUpdate((WVNoteViewEditFragment) wrapper);
                return;
            case 1:
                WVNoteViewEditFragment.runScheduledRefresh((WVNoteViewEditFragment) wrapper);
                return;
            default:
                WVTextActionModeCallbackNew.updateActionMenu((WVTextActionModeCallbackNew) wrapper);
                return;
        }
    }
}
