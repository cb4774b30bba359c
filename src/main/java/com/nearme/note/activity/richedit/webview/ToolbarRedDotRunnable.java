/*
 * Sets the red-dot state of the settings menu item on the fragment's toolbar, using the value
 * captured at construction, each time it runs.
 */
package com.nearme.note.activity.richedit.webview;

import com.coloros.note.R;
import com.garberex.appcompat.toolbar.COUIToolbar;

public final class ToolbarRedDotRunnable implements Runnable {
    public final int redDotState;
    public final WVNoteViewEditFragment wrapper;

    public ToolbarRedDotRunnable(int redDotState, WVNoteViewEditFragment wrapper) {
        this.wrapper = wrapper;
        this.redDotState = redDotState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        COUIToolbar mToolBar = this.wrapper.getMToolBar();
        // When the fragment has no toolbar, the run does nothing.
        if (mToolBar != null) {
            mToolBar.setRedDot(R.id.menu_setting, this.redDotState);
        }
    }
}
