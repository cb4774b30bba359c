/*
 * Runnable whose type code picks one deferred action. It either restores a toolkit popup's content
 * to full opacity, runs a hand-paint fragment's deferred hook, or closes the paint service's zoom
 * popup if it is open.
 */
package com.nearme.note.paint;

import com.nearme.note.paint.popup.PopupWindowZoom;
import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitPopupWindow;

public final class PaintDeferredRunnable implements Runnable {
    // Selects which of the actions below runs.
    public final int type;

    public PaintDeferredRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ((ToolkitPopupWindow) target).getContentView().setAlpha(1.0f);
                break;
            case 1:
                HandPaintNoteFragment.onDeferredRun((HandPaintNoteFragment) target);
                break;
            default:
                PaintServiceImpl impl = (PaintServiceImpl) target;
                int stableFlag = PaintServiceImpl.stableFlag;
                // The zoom popup is fetched from the service's popupZoom holder for each call, and
                // dismiss is called only when the popup is currently showing.
                if (((PopupWindowZoom) impl.popupZoom.getValue()).isShowing()) {
                    ((PopupWindowZoom) impl.popupZoom.getValue()).dismiss();
                }
                break;
        }
    }
}
