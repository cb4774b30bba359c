/*
 * Click listener that hands each clicked view to a static handler: the new paint fragment's for
 * type 0, and the paint toolbar helper's for any other code. The stored target is cast to match
 * the handler.
 */
package com.nearme.note.paint;

import android.view.View;

public final class PaintClickListener implements View.OnClickListener {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                NewPaintFragment.onPaintClick((NewPaintFragment) target, view);
                return;
            default:
                PaintToolBarHelper.onPaintClick((PaintToolBarHelper) target, view);
                return;
        }
    }
}
