/* Stand-in for the vendor UI toolkit's alert dialog (outside code that can't be had): androidx's AlertDialog. */
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialog extends AlertDialog {
    public COUIAlertDialog(Context context) {
        super(context);
    }

    public COUIAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public COUIAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
