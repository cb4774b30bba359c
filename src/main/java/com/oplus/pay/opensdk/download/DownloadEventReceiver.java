/*
 * Reacts to system broadcasts during an app download: an unlock installs the downloaded APK, and
 * closing system dialogs abandons the download. The pending APK path lives on the shared
 * DownloadInfo, while the in-flight call and the byte counters are DownloadState statics.
 */
package com.oplus.pay.opensdk.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oplus.pay.opensdk.download.helper.DownloadHelper;
import com.oplus.pay.opensdk.download.request.DownloadState;
import com.oplus.pay.opensdk.download.ui.util.ApkInstallUtil;
import com.oplus.pay.opensdk.statistic.helper.LogHelper;

import java.io.File;

public final class DownloadEventReceiver extends BroadcastReceiver {
    public final Activity activity;
    public final DownloadInfo downloadTask;

    public DownloadEventReceiver(DownloadInfo downloadInfo, Activity activity) {
        super();
        this.downloadTask = downloadInfo;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogHelper.info("BroadcastReceiver:" + action);
        if ("android.intent.action.USER_PRESENT".equals(action)) {
            // With no downloaded APK yet, the receiver stays registered and waits for a later
            // unlock.
            if (TextUtils.isEmpty(this.downloadTask.apkPath)) {
                return;
            }
            ApkInstallUtil.installApk(context, new File(this.downloadTask.apkPath));
            // Clearing the path makes any further unlock broadcast return early.
            this.downloadTask.apkPath = "";
            this.activity.unregisterReceiver(this);
        } else if (!"android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
        } else {
            // Cancelling clears the pending path, dismisses the static download dialog, stops any
            // in-flight call, deletes the partial temp file and zeroes both progress counters. The
            // receiver stays registered.
            this.downloadTask.apkPath = "";
            DownloadInfo.downloadDialog.dismiss();
            if (DownloadState.currentCall != null) {
                DownloadState.currentCall.cancel();
                DownloadState.currentCall = null;
            }
            new File(DownloadHelper.getTempApkPath(this.activity)).delete();
            DownloadState.downloadedLength = DownloadState.totalLength = 0L;
        }
    }
}
