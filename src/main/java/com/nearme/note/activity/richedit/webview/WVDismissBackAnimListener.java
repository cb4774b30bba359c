/*
 * When the attached popup window is dismissed, sets the fragment view model's
 * disable-back-animation value to false.
 */
package com.nearme.note.activity.richedit.webview;

import android.widget.PopupWindow;

public final class WVDismissBackAnimListener implements PopupWindow.OnDismissListener {
    public final WVNoteViewEditFragment wrapper;

    public WVDismissBackAnimListener(WVNoteViewEditFragment wrapper) {
        this.wrapper = wrapper;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        // The view model is read at dismiss time, not when the listener is built.
        wrapper.getMViewModel().getDisableBackAnim().setValue(Boolean.FALSE);
    }
}
