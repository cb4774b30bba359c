/*
 * Alert dialog whose dismiss can be blocked for one call. After setCanDismiss(false), the next
 * dismiss only re-arms the flag. dismissForce closes the dialog regardless of the flag.
 */
package com.nearme.note.view;

import android.content.Context;
import android.content.DialogInterface;

import com.garberex.appcompat.dialog.app.COUIAlertDialog;

public class FolderNameDialog extends COUIAlertDialog {

    private boolean mCanDismiss = true;

    public FolderNameDialog(Context context) {
        super(context);
    }

    public FolderNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FolderNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        // The flag only lasts for one call: a blocked call resets it to true, so
        // setCanDismiss(false) must be called again before each dismiss that should be skipped.
        if (mCanDismiss) {
            super.dismiss();
        } else {
            mCanDismiss = true;
        }
    }

    public void dismissForce() {
        super.dismiss();
    }

    public void setCanDismiss(boolean canDismiss) {
        mCanDismiss = canDismiss;
    }

}
