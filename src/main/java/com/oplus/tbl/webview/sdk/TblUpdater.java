/*
 * Starts a core update and holds the state it shares with the update tasks: the listener, the
 * context and the version code of the APK being installed. startUpdate checks in turn whether an
 * init, download or update is running, whether a core is already active and whether the listener
 * is set. It then chooses one of three routes: host copying, a download from the configured URL
 * with device parameters appended, or installing a local APK through ApkUpdateTask. ApkUpdateTask
 * calls checkArchSupport and checkSignatureWithApp while it verifies the archive.
 */
package com.oplus.tbl.webview.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.common.util.LogUtil2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

public final class TblUpdater {
    @SuppressLint({"NoAndroidAsyncTaskCheck"})
    public static AsyncTask<Void, Void, Integer> currentUpdateTask = null;
    public final UpdateListener listener;
    public final Context context;
    /**
     * Written by ApkUpdateTask on its background thread; the initial 10 is the value that task
     * rejects when an archive reports it.
     */
    public volatile int versionCode = 10;

    public interface UpdateListener {
    }

    public TblUpdater(UpdateListener updateListener, Context context2) {
        this.listener = updateListener;
        this.context = context2;
    }

    // The last digit of the version code encodes the target architecture
    public final boolean checkArchSupport() {
        // For example, 500012 % 10 = 2, which is accepted only on a 64-bit runtime; 500011 gives
        // 1, accepted only on 32-bit; 500015 gives 5 and fails everywhere.
        int i = this.versionCode % 10;
        if (!Arrays.asList(1, 2, 3, 4).contains(Integer.valueOf(i))) {
            LogUtil2.error("TBLSdk.Updater", "Invalid version code, " + this.versionCode);
            return false;
        } else if (!CoreEnv.is64BitRuntime() ? i != 1 && i != 3 : i != 2 && i != 4) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts the archive only if its first signature equals the first signature of the running
     * app's package, fetched with flag 64 (GET_SIGNATURES); a null signature array on either side
     * fails.
     */
    @SuppressLint({"PackageManagerGetSignatures"})
    public final boolean checkSignatureWithApp(PackageInfo packageInfo) {
        Context context2 = this.context;
        try {
            PackageInfo packageInfo2 = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 64);
            if (packageInfo.signatures == null || packageInfo2.signatures == null) {
                LogUtil2.error("TBLSdk.Updater", "checkSignatureWithApp, package signatures is null");
                return false;
            } else if (packageInfo.signatures[0].equals(packageInfo2.signatures[0])) {
                LogUtil2.info("TBLSdk.Updater", "checkSignatureWithApp succeed");
                return true;
            } else {
                LogUtil2.warn("TBLSdk.Updater", "checkSignatureWithApp, signatures validation failed");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.error("TBLSdk.Updater", "Get app package info failed, " + e);
            return false;
        }
    }

    public final class CoreDownloadListener implements CoreInitTask.DownloadCallback {
    }

    public final void startUpdate() {
        LogUtil2.debug("TBLSdk.Updater", "start updateTBLCore......");
        AsyncTask<Void, Integer, Integer> currentTask = CoreInitTask.currentTask;
        // Any InitTask, CheckTask or DownloadTask held in CoreInitTask.currentTask makes this call
        // only log and return.
        if ((currentTask != null && ((currentTask instanceof CoreInitTask.InitTask)
                || (currentTask instanceof CoreInitTask.CheckTask)))
                || (currentTask != null && (currentTask instanceof CoreInitTask.DownloadTask))) {
            LogUtil2.debug("TBLSdk.Updater", "Other initialization or download is proceeding");
        } else if (currentUpdateTask != null) {
            LogUtil2.error("TBLSdk.Updater", "Other update task is proceeding");
        } else if (CoreWrapper.activeWrapper != null && (CoreEnv.isCoreReady() || CoreEnv.isHostCopyEnabled())) {
            LogUtil2.debug("TBLSdk.Updater", "Initialization has been completed. Do not need to update");
        } else if (this.listener == null) {
            throw new IllegalArgumentException("Update listener is null");
        } else if (CoreEnv.isHostCopyEnabled()) {
            LogUtil2.debug("TBLSdk.Updater", "Start to copy tbl core from host...");
            new HostCopyTask(this).execute(new Void[0]);
        } else {
            // A missing config value is cached as an empty string, so the config is read only
            // while apkUrl is null.
            if (CoreEnv.apkUrl == null) {
                String configuredUrl = CoreEnv.getConfigValue("tbl_apk_url");
                if (configuredUrl == null) {
                    CoreEnv.apkUrl = "";
                } else {
                    CoreEnv.apkUrl = configuredUrl;
                }
            }
            LogUtil2.debug("TBLSdk.EnvUtils", "Download TBL APK from: " + CoreEnv.apkUrl);
            if (!TextUtils.isEmpty(CoreEnv.apkUrl)) {
                // Append the SDK and device parameters to the configured URL's query
                String params = "sdk_version_code=" + Uri.encode(String.valueOf(200141)) + "&core_version_code="
                        + Uri.encode(String.valueOf(CoreEnv.getCoreVersion())) + "&os_version="
                        + Uri.encode(Build.VERSION.RELEASE) + "&os_api="
                        + Uri.encode(String.valueOf(Build.VERSION.SDK_INT)) + "&device_model="
                        + Uri.encode(Build.MODEL) + "&device_brand=" + Uri.encode(Build.BRAND);
                try {
                    URI uri = new URI(CoreEnv.apkUrl);
                    String query = uri.getRawQuery();
                    // For example, a URL whose raw query is ch=a gets the query
                    // ch=a&sdk_version_code=200141&core_version_code=… and so on; a URL with no
                    // query gets the parameters alone.
                    String fullQuery = query != null ? query + "&" + params : params;
                    CoreEnv.downloadUrl = Uri.parse(CoreEnv.apkUrl).buildUpon().encodedQuery(fullQuery).build()
                            .toString();
                } catch (URISyntaxException e) {
                    CoreEnv.downloadUrl = CoreEnv.apkUrl;
                    LogUtil2.error("TBLSdk.EnvUtils", "Invalid tbl_apk_url" + e);
                }
            }
            // When apkUrl is empty, downloadUrl is not changed above, so whatever it already holds
            // decides the route.
            String downloadUrl = CoreEnv.downloadUrl;
            if (!TextUtils.isEmpty(downloadUrl)) {
                CoreDownloadListener coreDownloadListener = new CoreDownloadListener();
                CoreInitTask.DownloadTask downloadTask = new CoreInitTask.DownloadTask();
                downloadTask.callback = coreDownloadListener;
                downloadTask.context = this.context;
                downloadTask.downloadUrl = downloadUrl;
                downloadTask.execute(new Void[0]);
                return;
            }
            // With no download URL, the APK at localApkPath is verified and installed directly.
            String localApkPath = CoreEnv.localApkPath;
            new ApkUpdateTask(this, localApkPath).execute(new Void[0]);
        }
    }
}
