/*
 * Runs one of three deferred routines, chosen by the int field. For 0 and 1 the stored object must
 * be the fragment. For any other value it must be a WVTextActionModeCallbackNew, whose action mode
 * is then finished.
 */
package com.nearme.note.activity.richedit.webview;

public final class WVFragmentCleanupRunnable implements Runnable {
    public final int wrapper;
    public final Object wrapper2;

    /**
     * The target comes first and the selector second, the reverse of the field order.
     */
    public WVFragmentCleanupRunnable(Object wrapper2, int wrapper) {
        this.wrapper = wrapper;
        this.wrapper2 = wrapper2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int wrapper = this.wrapper;
        Object wrapper2 = this.wrapper2;
        switch (wrapper) {
            case 0:
                WVNoteViewEditFragment.runCleanup((WVNoteViewEditFragment) wrapper2);
                return;
            case 1:
                WVNoteViewEditFragment.runCleanupLater((WVNoteViewEditFragment) wrapper2);
                return;
            default:
                WVTextActionModeCallbackNew.finishActionMode((WVTextActionModeCallbackNew) wrapper2);
                return;
        }
    }
}
