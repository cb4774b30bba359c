/*
 * Kotlin Function0 that supplies a popup value. Type 0 asks the paint fragment for it; any other
 * code builds a new PopupWindowZoom from the paint service's context on every call, so a shared
 * instance needs caching by the caller.
 */
package com.nearme.note.paint;

import com.nearme.note.paint.popup.PopupWindowZoom;

import kotlin.jvm.functions.Function0;

public final class PaintPopupZoomSupplier implements Function0 {
    // Selects which of the suppliers below runs.
    public final int type;

    public PaintPopupZoomSupplier(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return PaintFragment.supplyPopupValue((PaintFragment) target);
            default:
                PaintServiceImpl impl = (PaintServiceImpl) target;
                int stableFlag = PaintServiceImpl.stableFlag;
                return PopupWindowZoom.PopZoomBuilder.Companion.init(impl.context).builder();
        }
    }
}
