/*
 * Alert dialog whose dismiss override does nothing, so every dismiss call, including those the
 * base dialog makes itself, leaves it open. manualDismiss is the only way to close it.
 */
package com.nearme.note.view;

import android.content.Context;
import android.content.DialogInterface;

import com.garberex.appcompat.dialog.app.COUIAlertDialog;

public class ManualDismissDialog extends COUIAlertDialog {

    public ManualDismissDialog(Context context) {
        super(context);
    }

    public ManualDismissDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ManualDismissDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    @Deprecated
    public void dismiss() {

    }

    /**
     * Calls the base class dismiss directly, so the empty override is skipped.
     */
    public void manualDismiss() {
        super.dismiss();
    }
}
