/*
 * Handles cancellation of the update dialog by logging it and dropping the update agent's pending
 * dialog reference; the dialog type given to the constructor is not stored.
 */
package com.valberen.sau.common.client;

import android.content.DialogInterface;

import com.bumptech.glide.load.data.mediastore.a_2;

public final class SauDialogCancelListener implements DialogInterface.OnCancelListener {

    public final SauSelfUpdateAgent agent;

    public SauDialogCancelListener(int dialogType, SauSelfUpdateAgent sauSelfUpdateAgent) {
        this.agent = sauSelfUpdateAgent;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        SauSelfUpdateAgent sauSelfUpdateAgent = this.agent;
        a_2.a("SauSelfUpdateAgent", "onCancel");
        sauSelfUpdateAgent.updateAgent.pendingDialog = null;
    }
}
