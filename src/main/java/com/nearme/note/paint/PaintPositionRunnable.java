/*
 * Runnable that applies one int to one of three targets, chosen by the type code: the new paint
 * fragment, a multi-layer drawing layout whose layout is updated with it, or a spanned view model.
 */
package com.nearme.note.paint;

import com.oplus.screenshot.editor.widget.MultiLayerDrawingLayout;
import com.valberen.vfxsdk.doodleengine.galnolia.span.SpannedViewModel;

public final class PaintPositionRunnable implements Runnable {
    // Selects which of the actions below runs.
    public final int type;

    /**
     * With this constructor, type 0 needs a NewPaintFragment target, type 1 a
     * MultiLayerDrawingLayout and any other code a SpannedViewModel.
     */
    public PaintPositionRunnable(int value, int type, Object target) {
        this.type = type;
        this.value = value;
        this.target = target;
    }

    public final int value;

    public final Object target;

    /**
     * Fixes the type at 1, so run always updates the given layout; its argument order differs from
     * the general constructor's.
     */
    public PaintPositionRunnable(MultiLayerDrawingLayout multiLayerDrawingLayout, int value) {
        this.type = 1;
        this.target = multiLayerDrawingLayout;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        int value = this.value;
        Object target = this.target;
        switch (type) {
            case 0:
                NewPaintFragment.applyPosition(value, (NewPaintFragment) target);
                return;
            case 1:
                MultiLayerDrawingLayout layout = (MultiLayerDrawingLayout) target;
                int stableFlag = MultiLayerDrawingLayout.stableFlag;
                layout.updateLayout(value);
                return;
            default:
                SpannedViewModel.applyPosition(value, (SpannedViewModel) target);
                return;
        }
    }
}
