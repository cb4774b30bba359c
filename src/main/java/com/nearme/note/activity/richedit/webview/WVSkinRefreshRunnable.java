/*
 * For selector 0, runs a deferred step from the fragment's onCreate helper; for any other
 * selector, refreshes skins through SkinManager. It holds no fragment reference.
 */
package com.nearme.note.activity.richedit.webview;

import com.nearme.note.skin.api.SkinManager;

public final class WVSkinRefreshRunnable implements Runnable {
    public final int wrapper;

    public WVSkinRefreshRunnable(int wrapper) {
        this.wrapper = wrapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (wrapper) {
            case 0:
                WVNoteViewEditFragment$onCreate$4.runDeferred();
                return;
            default:
                SkinManager.refreshSkin();
                return;
        }
    }
}
