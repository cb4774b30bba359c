/*
 * Reacts to the new-version dialog's buttons for one agent and dialog type. Value -2 drops the
 * pending dialog, notifies the callback holder and, under forced update, kills the process. Value
 * -1 resets the stored popup record and posts work to the update agent's handler, message 2002 for
 * type 0 and 2005 for other types, before notifying the holder. Other values do nothing.
 */
package com.valberen.sau.common.client;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.oplus.sau.common.R$string;
import com.valberen.sau.common.compatible.SauUpdateCallbackHolder;
import com.valberen.sauaar.dialog.SauDialogHandle;

public final class UpdateDialogClickListener implements SauUpdateCallbackHolder.DialogClickListener {

    public final SauSelfUpdateAgent agent;
    public final int dialogType;
    public final SauUpdateCallbackHolder callbackHolder;

    public UpdateDialogClickListener(SauSelfUpdateAgent sauSelfUpdateAgent, int dialogType, SauUpdateCallbackHolder sauUpdateCallbackHolder) {
        this.agent = sauSelfUpdateAgent;
        this.dialogType = dialogType;
        this.callbackHolder = sauUpdateCallbackHolder;
    }

    @Override // com.valberen.sau.common.compatible.SauUpdateCallbackHolder.DialogClickListener
    public final void onClick(int i) {
        SauSelfUpdateAgent sauSelfUpdateAgent = this.agent;
        int type = this.dialogType;
        SauUpdateAgent sauUpdateAgent = sauSelfUpdateAgent.updateAgent;
        SauUpdateCallbackHolder sauUpdateCallbackHolder = this.callbackHolder;
        if (i == -2) {
            sauUpdateAgent.pendingDialog = null;
            // Notifying comes before the force-update check so the holder receives the result
            // while the process is still running.
            sauUpdateCallbackHolder.notifyResult();
            // Declining ends the host process when the update is forced, so nothing after this
            // line should rely on the process still running.
            if (sauSelfUpdateAgent.isForceUpdate()) {
                Process.killProcess(Process.myPid());
            }
        } else if (i == -1) {
            Context context = sauSelfUpdateAgent.context;
            context.getSharedPreferences("sau_aar_update_dialog_record", 0).edit().putInt("sp_last_pop_update_dialog", 0).apply();
            String packageName = sauSelfUpdateAgent.packageName;
            if (type == 0) {
                Message message = sauUpdateAgent.handler.obtainMessage(2002);
                message.obj = packageName;
                message.arg1 = 2080374784;
                message.sendToTarget();
                SauDialogHandle createDialogHandle = sauSelfUpdateAgent.createDialogHandle(context);
                // The dialog handle is dismissed only for the host's own package, from an Activity
                // that is not finishing, when the update is not forced; a forced update leaves it
                // on screen.
                if ((context instanceof Activity) && !((Activity) context).isFinishing() && !sauSelfUpdateAgent.isForceUpdate() && packageName.equals(context.getPackageName())) {
                    createDialogHandle.dismiss();
                }
                if (packageName.equals(context.getPackageName())) {
                    // selfUpdated is set for the host's own package whether or not the dismiss
                    // above ran.
                    sauSelfUpdateAgent.selfUpdated = true;
                }
                sauUpdateCallbackHolder.notifyResult();
                // The early return keeps type 0 from also posting the 2005 message below.
                return;
            }
            // Only non-zero types clear the pending dialog here; type 0 leaves it set.
            sauUpdateAgent.pendingDialog = null;
            Message installMessage = sauUpdateAgent.handler.obtainMessage(2005);
            installMessage.obj = packageName;
            installMessage.arg1 = 0;
            installMessage.sendToTarget();
            sauUpdateCallbackHolder.notifyResult();
            // For the host's own package an Activity context is finished and a short installing
            // toast shown; a non-Activity context gets neither.
            if (packageName.equals(context.getPackageName())) {
                Context currentContext = sauSelfUpdateAgent.context;
                if (currentContext instanceof Activity) {
                    Activity activity = (Activity) currentContext;
                    if (activity != null) {
                        activity.finish();
                        Toast.makeText(currentContext, R$string.sau_dialog_upgrade_installing, 0).show();
                    }
                }
            }
        }
    }
}
