/*
 * Cancel listener: id 0 forwards the cancelled dialog to DialogFactory.onDialogCancel with the
 * target cast to DialogFactory. Any other id hands the target to androidx.activity.p.b instead.
 */
package com.nearme.note;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int id;
    public final Object target;

    public DialogCancelListener(Object obj, int i2) {
        this.id = i2;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.id;
        if (i == 0) {
            DialogFactory.onDialogCancel((DialogFactory) this.target, dialogInterface);
        } else {
            androidx.activity.p.b(this.target);
        }
    }
}
