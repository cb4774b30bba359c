/*
 * Routes one click listener type to one of two handlers. The int given at construction selects the
 * branch, and the target and argument are cast to that branch's types when the click arrives.
 */
package com.nearme.note.paint.popup;

import android.content.Context;
import android.view.View;

import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitPenContentView;

public final class PopupReturnClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int type;
    public final Object target;
    public final Object argument;

    public PopupReturnClickListener(Object target, Object argument, int i) {
        this.type = i;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 calls PopupWindowReturn.handleClick with the popup and its builder. Any other value
        // passes a DeToolkitPenContentView, a Context and the clicked view to its static d method.
        switch (this.type) {
            case 0:
                PopupWindowReturn.handleClick((PopupWindowReturn) this.target, (PopupWindowReturn.PopReturnBuilder) this.argument, view);
                return;
            default:
                DeToolkitPenContentView.d((DeToolkitPenContentView) this.target, (Context) this.argument, view);
                return;
        }
    }
}
