/*
 * Popup-dismiss listener serving three owners by type code. Code 0 notifies the hand-paint skin
 * popup, code 1 clears a rich text tool panel's font popup reference, and any other code notifies
 * the de-lasso toolbar wrapper.
 */
package com.nearme.note.paint;

import android.widget.PopupWindow;

import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel;
import com.valberen.vfxsdk.doodleengine.toolkit.wrapper.DeLassoToolbarWrapper;

public final class PaintPopupDismissListener implements PopupWindow.OnDismissListener {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintPopupDismissListener(Object target, int type) {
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
                HandPaintSkinPopupWindow.onPopupDismiss((HandPaintSkinPopupWindow) target);
                return;
            case 1:
                ((RichTextToolPanel) target).fontPopupWindow = null;
                return;
            default:
                DeLassoToolbarWrapper.onPopupDismiss((DeLassoToolbarWrapper) target);
                return;
        }
    }
}
