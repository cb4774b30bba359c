/*
 * Receives the results of core initialization and of updating, and turns them into calls on the
 * app's TBLSdk init callback. An init failure with code 2 starts one updater, but only when none
 * exists yet and updates are enabled or required. Update failures with codes 13, 14, 17 or 24
 * restart that same updater, up to two times. retryCount is shared by all update attempts and is
 * never reset, so the app sees at most three attempts before onInitError.
 */
package com.oplus.tbl.webview.sdk;

import android.content.Context;

import com.heytap.tbl.webkit.TBLSdk;

public final class SdkDelegate implements CoreInitializer2.InitListener, TblUpdater2.UpdateListener {
    private static final String TAG = "TBLSdk.Delegate";
    public Context context;
    public TBLSdk.TBLSdkInitCallback initCallback;
    public boolean updating;
    public TblUpdater2 updater;
    public int retryCount = 0;
    public Runnable pendingTask = null;

    @Override // com.oplus.tbl.webview.sdk.TblUpdater2.UpdateListener
    public final void onUpdateFailed(int error) {
        int count = this.retryCount;
        // The retry needs an existing updater, so a failure reported before one is created goes
        // straight to the callback.
        if (count < 2 && (error == 14 || error == 13 || error == 17 || error == 24) && this.updater != null) {
            int nextCount = count + 1;
            this.retryCount = nextCount;
            com.heytap.common.util.LogUtil2.error(TAG, "onTBLUpdateFailed, retry update: " + nextCount);
            this.updater.startUpdate();
            return;
        }
        com.heytap.common.util.LogUtil2.error(TAG, "onTBLUpdateFailed");
        TBLSdk.TBLSdkInitCallback tBLSdkInitCallback = this.initCallback;
        if (tBLSdkInitCallback != null) {
            tBLSdkInitCallback.onInitError(error);
        }
    }

    @Override // com.oplus.tbl.webview.sdk.CoreInitializer2.InitListener
    public final void onInitFailed(int error) {
        com.heytap.common.util.LogUtil2.info(TAG, "onTBLInitFailed, error: " + error);
        this.updating = false;
        TBLSdk.TBLSdkInitCallback tBLSdkInitCallback = this.initCallback;
        // Error 12 does not reach the callback, but it still passes through the updater check
        // below.
        if (tBLSdkInitCallback != null && error != 12) {
            tBLSdkInitCallback.onInitError(error);
        }
        if (this.updater == null && (CoreEnv2.isUpdateEnabled() || CoreEnv2.isUpdateRequired())) {
            if (error == 2) {
                TblUpdater2 tblUpdater2 = new TblUpdater2(this, this.context);
                this.updater = tblUpdater2;
                tblUpdater2.startUpdate();
            }
        }
    }
}
