/*
 * Computes, on whatever runs this Callable, whether cloud sync may proceed. The user must be
 * logged in, the cloud sync switch must not be closed, and the com.heytap.cloud package must not
 * be reported disabled. The Boolean result is true only when all three hold.
 */
package com.oplus.cloudkit.util;

import android.content.Context;

import com.nearme.note.logic.AccountManager;
import com.nearme.note.logic.NoteSyncProcess;

import java.util.concurrent.Callable;

public final class CloudSyncEligibilityTask implements Callable {
    public final Context context;

    public CloudSyncEligibilityTask(Context context) {
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Context context = this.context;
        boolean syncEnabled = AccountManager.isLogin(context) && !NoteSyncProcess.isCloudSyncSwitchClose(context);
        boolean cloudAppEnabled = !androidx.core.content.res.c.isPackageDisabled(context, "com.heytap.cloud");
        return Boolean.valueOf(syncEnabled && cloudAppEnabled);
    }
}
