/*
 * Builds and shows the new-version dialog for the agent's package. run() reads version name,
 * change log and size either from the update agent's per-package AppUpdateInfo map in SDK mode or
 * from the callback holder's CompatibleUpdateInfo in compat mode. It then formats the size, picks
 * style and button mode from the dialog type and force-update flag, and attaches
 * UpdateDialogClickListener and SauDialogCancelListener. For a non-Activity context the dialog's
 * window gets an explicit type before showing, and nothing is shown when that window is missing.
 */
package com.valberen.sau.common.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.bumptech.glide.load.data.mediastore.a_2;
import com.oplus.sau.common.R$string;
import com.valberen.sau.aidl.AppUpdateInfo;
import com.valberen.sau.common.compatible.CompatibleUpdateInfo;
import com.valberen.sauaar.dialog.NewVersionDialog;

public final class ShowUpdateDialogTask implements Runnable {

    public final SauSelfUpdateAgent agent;
    public final int dialogType;

    public ShowUpdateDialogTask(int dialogType, SauSelfUpdateAgent sauSelfUpdateAgent) {
        this.agent = sauSelfUpdateAgent;
        this.dialogType = dialogType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // -1 stays the size when neither mode applies or no update info exists; the formatter
        // below then renders it as "-1.0B".
        long sizeBytes = -1L;
        SauSelfUpdateAgent sauSelfUpdateAgent = this.agent;
        boolean isSdkMode = sauSelfUpdateAgent.isSdkMode();
        String packageName = sauSelfUpdateAgent.packageName;
        SauUpdateAgent sauUpdateAgent = sauSelfUpdateAgent.updateAgent;
        String foundVersionName = null;
        // SDK mode is checked first, so compat mode is consulted only when SDK mode is off; with
        // neither, versionName stays null and later concatenates as the text "null".
        if (isSdkMode) {
            AppUpdateInfo appUpdateInfo = sauUpdateAgent.appUpdateInfos.get(packageName);
            if (appUpdateInfo != null) {
                foundVersionName = appUpdateInfo.versionName;
            }
        } else if (sauSelfUpdateAgent.isCompatMode()) {
            CompatibleUpdateInfo compatibleUpdateInfo = sauSelfUpdateAgent.callbackHolder.updateInfo;
            foundVersionName = compatibleUpdateInfo != null ? compatibleUpdateInfo.versionName : null;
        }
        String versionName = foundVersionName;
        // The change log follows the same source choice as the version name and is null when that
        // source has no entry.
        String changeLog = sauSelfUpdateAgent.isSdkMode() ? (sauUpdateAgent.appUpdateInfos.get(packageName) == null || sauUpdateAgent.appUpdateInfos.get(packageName) == null) ? null : sauUpdateAgent.appUpdateInfos.get(packageName).description : sauSelfUpdateAgent.isCompatMode() ? sauSelfUpdateAgent.callbackHolder.updateInfo != null ? sauSelfUpdateAgent.callbackHolder.updateInfo.description : null : null;
        if (sauSelfUpdateAgent.isSdkMode()) {
            AppUpdateInfo appUpdateInfo = sauUpdateAgent.appUpdateInfos.get(packageName);
            sizeBytes = appUpdateInfo != null ? appUpdateInfo.size : -1L;
        } else if (sauSelfUpdateAgent.isCompatMode()) {
            CompatibleUpdateInfo compatibleUpdateInfo = sauSelfUpdateAgent.callbackHolder.updateInfo;
            sizeBytes = compatibleUpdateInfo != null ? compatibleUpdateInfo.size : -1L;
        }
        // Format the size with one decimal in the largest fitting unit
        String[] units = {"B", "KB", "MB", "GB"};
        int unitIndex = 0;
        double size = sizeBytes;
        // Each pass divides by 1024 and moves one unit up, e.g. 1536 bytes gives 1.5 with index 1,
        // and 5,242,880 bytes gives 5.0 with index 2.
        while (size >= 1024.0d) {
            size /= 1024.0d;
            unitIndex++;
        }
        // Rounds to tenths: 1.46 × 10 = 14.6 rounds to 15, then 15 / 10.0f = 1.5, giving "1.5KB".
        String sizeText = (Math.round(size * 10.0d) / 10.0f) + units[unitIndex];
        Context context = sauSelfUpdateAgent.context;
        NewVersionDialog createVersionDialog = sauSelfUpdateAgent.createVersionDialog(context);
        a_2.a("SauSelfUpdateAgent", "sauAlertDialog =" + createVersionDialog);
        int type = this.dialogType;
        // Type 0 uses style 1 only when its info has flags value 4 set, else style 0, with button
        // mode 8 when forced or 9 otherwise; any other type uses style 2 with modes 6 or 7.
        if (type == 0) {
            AppUpdateInfo appUpdateInfo = sauUpdateAgent.appUpdateInfos.get(packageName);
            createVersionDialog.setStyle((appUpdateInfo == null || (appUpdateInfo.flags & 4) == 0) ? 0 : 1);
            if (sauSelfUpdateAgent.isForceUpdate()) {
                createVersionDialog.setButtonMode(8);
            } else {
                createVersionDialog.setButtonMode(9);
            }
        } else {
            createVersionDialog.setStyle(2);
            if (sauSelfUpdateAgent.isForceUpdate()) {
                createVersionDialog.setButtonMode(6);
            } else {
                createVersionDialog.setButtonMode(7);
            }
        }
        createVersionDialog.versionText = createVersionDialog.context.getString(R$string.sau_dialog_vername) + versionName;
        createVersionDialog.sizeText = createVersionDialog.context.getString(R$string.sau_dialog_size) + sizeText;
        createVersionDialog.setChangeLog(changeLog);
        // The dialog itself serves as the callback holder the click listener notifies; the cancel
        // listener is attached only when the underlying Dialog exists.
        createVersionDialog.clickListener = new UpdateDialogClickListener(sauSelfUpdateAgent, type, createVersionDialog);
        SauDialogCancelListener sauDialogCancelListener = new SauDialogCancelListener(type, sauSelfUpdateAgent);
        Dialog dialog = createVersionDialog.dialog;
        if (dialog != null) {
            dialog.setOnCancelListener(sauDialogCancelListener);
        }
        NewVersionDialog dialogToShow = createVersionDialog;
        // A non-Activity context shows the dialog only if it has a Dialog and a Window; the window
        // type is the agent's custom one unless it is still Integer.MIN_VALUE, which selects the
        // fixed default 2038.
        if (!(context instanceof Activity)) {
            Dialog windowDialog = createVersionDialog.dialog;
            dialogToShow = null;
            if (windowDialog != null) {
                Window window = windowDialog.getWindow();
                if (window != null) {
                    int windowType = sauSelfUpdateAgent.windowType;
                    if (windowType != Integer.MIN_VALUE) {
                        a_2.a("SauSelfUpdateAgent", "this app set a custom windoe-type : " + windowType);
                        window.setType(windowType);
                        dialogToShow = createVersionDialog;
                    } else {
                        window.setType(2038);
                        dialogToShow = createVersionDialog;
                    }
                }
            }
        }
        if (dialogToShow != null) {
            dialogToShow.show();
        }
    }
}
