/*
 * What the stored object must be depends on kind. For 0 and 1 it is the fragment, which gets
 * either a deferred update or the end of a picture capture. For any other value it is a
 * LinearLayout, passed to the quick layout update.
 */
package com.nearme.note.activity.richedit.webview;

import android.widget.LinearLayout;

public final class WVFragmentTargetRunnable implements Runnable {
    public final int kind;
    public final Object wrapper;

    /**
     * The constructor does not check that the object fits the kind; a mismatch throws
     * ClassCastException only when the runnable runs.
     */
    public WVFragmentTargetRunnable(Object wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object wrapper = this.wrapper;
        switch (kind) {
            case 0:
                WVNoteViewEditFragment.runDeferredUpdate((WVNoteViewEditFragment) wrapper);
                return;
            case 1:
                WVNoteViewEditFragment$doPictureCapture$1$1$1.finishCapture((WVNoteViewEditFragment) wrapper);
                return;
            default:
                WVQuickNoteViewEditFragment.updateQuickLayout((LinearLayout) wrapper);
                return;
        }
    }
}
