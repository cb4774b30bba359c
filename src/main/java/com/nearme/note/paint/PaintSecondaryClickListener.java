/*
 * Click listener that forwards the clicked view to a secondary click handler: the new paint
 * fragment's for type 0, or the paint toolbar helper's for any other code. The stored target is
 * cast to that class.
 */
package com.nearme.note.paint;

import android.view.View;

public final class PaintSecondaryClickListener implements View.OnClickListener {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintSecondaryClickListener(Object target, int type) {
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
                NewPaintFragment.onSecondaryPaintClick((NewPaintFragment) target, view);
                return;
            default:
                PaintToolBarHelper.onSecondaryPaintClick((PaintToolBarHelper) target, view);
                return;
        }
    }
}
