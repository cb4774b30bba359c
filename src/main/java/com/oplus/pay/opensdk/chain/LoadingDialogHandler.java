/*
 * Shows and dismisses the pre-order query's loading dialog on the looper given at construction,
 * driven by message codes: 0 shows, 1 dismisses and any other code is ignored. The dialog is kept
 * in the owning PreOrderQueryHandler's field, so repeated show messages reuse one instance.
 */
package com.oplus.pay.opensdk.chain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oplus.pay.opensdk.R;
import com.oplus.pay.opensdk.dialog.LoadingDialog;

public final class LoadingDialogHandler extends Handler {
    public final Context context;
    public final PreOrderQueryHandler owner;

    public LoadingDialogHandler(PreOrderQueryHandler preOrderQueryHandler, Looper looper, Context context) {
        super(looper);
        this.owner = preOrderQueryHandler;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            if (this.owner.loadingDialog == null) {
                Dialog dialog = new LoadingDialog(this.context, R.style.MyDialog);
                // The context must be an Activity, because it is cast to become the dialog's
                // owner.
                dialog.setOwnerActivity((Activity) this.context);
                this.owner.loadingDialog = dialog;
            }
            // A show message that arrives while the dialog is visible does nothing.
            if (this.owner.loadingDialog.isShowing()) {
                return;
            }
            this.owner.loadingDialog.show();
        } else if (message.what != 1 || this.owner.loadingDialog == null) {
        } else {
            this.owner.loadingDialog.dismiss();
        }
    }
}
