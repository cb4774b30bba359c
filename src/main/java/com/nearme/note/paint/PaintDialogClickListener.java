/*
 * Dialog button listener that forwards the dialog and the clicked button code unchanged to a
 * static handler. Type 0 uses the paint fragment's handler; any other code uses a utility that
 * receives the target as a plain Context.
 */
package com.nearme.note.paint;

import android.content.Context;
import android.content.DialogInterface;

import com.nearme.note.util.MbaUtils;

public final class PaintDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                PaintFragment.onDialogClick((PaintFragment) target, dialogInterface, which);
                return;
            default:
                MbaUtils.onDialogClick((Context) target, dialogInterface, which);
                return;
        }
    }
}
