/*
 * Reports whether an edit fragment's view model currently has its UI in overlay mode, read fresh
 * on every call.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;

public final class OverlayModeHelper {
    public static boolean isOverlayMode2(WVNoteViewEditFragment fragment) {
        return fragment.getMViewModel().getMCurrentUiMode().isOverlayMode();
    }
}
