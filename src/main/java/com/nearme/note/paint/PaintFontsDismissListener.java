/*
 * Popup-dismiss listener that calls the new paint fragment's dismiss handler for type 0 and the
 * lasso fonts wrapper's handler for any other code. A target of the wrong class throws
 * ClassCastException only when the popup closes.
 */
package com.nearme.note.paint;

import android.widget.PopupWindow;

import com.valberen.vfxsdk.doodleengine.toolkit.wrapper.LassoFontsWrapper;

public final class PaintFontsDismissListener implements PopupWindow.OnDismissListener {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintFontsDismissListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                NewPaintFragment.onPopupDismiss((NewPaintFragment) target);
                return;
            default:
                LassoFontsWrapper.onPopupDismiss((LassoFontsWrapper) target);
                return;
        }
    }
}
