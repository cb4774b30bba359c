/*
 * Obtains the core by copying it from an installed host app instead of downloading an APK.
 * doInBackground picks the first of two candidate host packages that is installed and exposes a
 * core_info file URI. It then has a CoreCopyer copy the core into a temp folder under the app's
 * private core_tbl directory. It returns 1 on success, 16 when no host qualifies and 20 when
 * copying throws; onPostExecute reports codes above 1 to the TBLDelegate listener and otherwise
 * marks the core ready.
 */
package com.oplus.tbl.webview.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.heytap.common.util.ContextUtil;
import com.heytap.common.util.LogUtil2;
import com.heytap.tbl.webkit.TBLSdk;

public final class HostCopyTask extends AsyncTask<Void, Void, Integer> {
    public final TblUpdater updater;

    public HostCopyTask(TblUpdater tblUpdater) {
        this.updater = tblUpdater;
    }

    @Override
    public final void onPreExecute() {
        LogUtil2.info("TBLSdk.Delegate", "onTBLUpdateStarted");
    }

    @Override
    public final Integer doInBackground(Void... voidArr) {
        String[] hostPackages = HostPackages.hostPackageNames;
        String hostPackage = null;
        // Only the first two entries of hostPackageNames are tried; a package that is not
        // installed is logged and skipped, and so is one without a core_info URI.
        for (int i = 0; i < 2; i++) {
            String str = hostPackages[i];
            ApplicationInfo applicationInfo = null;
            Context context = this.updater.context;
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(str, 0);
            } catch (PackageManager.NameNotFoundException unused) {
                LogUtil2.error("TBLSdk.CopyUtils", "getApplicationInfo failed: " + str);
            }
            if (applicationInfo != null) {
                if (CopyUtils.getFileUri(this.updater.context, str, "core_info") != null) {
                    LogUtil2.info("TBLSdk.CopyUtils", "checkHostShareInfo succeed, package: " + str);
                    hostPackage = str;
                    break;
                }
                LogUtil2.error("TBLSdk.CopyUtils", "checkHostShareInfo failed, package: " + str);
            }
        }
        if (hostPackage == null) {
            LogUtil2.error("TBLSdk.Updater", "Check host info failed, no host found");
            return 16;
        }
        // The copier uses the global application context, not the updater's context.
        Context appContext = ContextUtil.appContext;
        CoreCopyer copyer = new CoreCopyer();
        copyer.context = appContext;
        copyer.hostPackage = hostPackage;
        copyer.targetDir = FileUtils.joinPath(appContext.getDir("core_tbl", 0).getAbsolutePath(), "temp");
        try {
            copyer.copy();
        } catch (Exception e) {
            LogUtil2.logException("TBLSdk.Updater", "Copy core exception: ", e);
            return 20;
        }
        LogUtil2.info("TBLSdk.Updater", "Copy core succeed!");
        return 1;
    }

    @Override
    public final void onPostExecute(Integer num) {
        // Handles completion like ApkUpdateTask, except that this task never sets or clears
        // TblUpdater.currentUpdateTask.
        if (num.intValue() > 1) {
            TblUpdater tblUpdater = this.updater;
            ((TBLDelegate) tblUpdater.listener).onUpdateFailed(num.intValue());
            return;
        }
        TBLDelegate delegate = (TBLDelegate) this.updater.listener;
        LogUtil2.info("TBLSdk.Delegate", "onTBLUpdateCompleted");
        delegate.coreReady = true;
        TBLSdk.TBLSdkInitCallback initCallback = delegate.initCallback;
        if (initCallback != null) {
            initCallback.onCoreReady();
        }
    }
}
