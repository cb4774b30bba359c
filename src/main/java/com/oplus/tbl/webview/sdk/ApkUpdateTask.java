/*
 * Validates a core APK that is already on disk, unpacks its core files into a per-version
 * directory and records the new version, doing the slow work on an AsyncTask background thread.
 * doInBackground runs its steps in a fixed order: existence and updatability checks, archive
 * checks (version code, architecture, signature), comparison against the installed core,
 * extraction, file verification, version bookkeeping and an optional dex pre-optimization.
 * Extraction reads either LZMA-compressed assets or plain assets and lib entries. Each step yields
 * an integer where 1 is success and any value above 1 is a failure code, which onPostExecute
 * forwards to the updater's listener. While it runs, the task sits in
 * TblUpdater.currentUpdateTask, so startUpdate will not launch a second update.
 */
package com.oplus.tbl.webview.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.heytap.common.util.LogUtil2;
import com.heytap.tbl.webkit.TBLSdk;
import com.heytap.tbl.webkit.WebLog;
import com.oplus.tbl.webview.report.EventReporter;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkUpdateTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Supplies the context for package lookups, receives the parsed version code and holds the
     * listener that is told the outcome.
     */
    public final TblUpdater updater;
    /**
     * The APK is deleted on success, on a verification failure, for an older or already present
     * version, and when the final file check fails.
     */
    public final String apkPath;

    public ApkUpdateTask(TblUpdater tblUpdater, String str) {
        this.updater = tblUpdater;
        this.apkPath = str;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the main thread before doInBackground; onPostExecute clears it again.
        TblUpdater.currentUpdateTask = this;
    }

    @Override
    public final Integer doInBackground(Void... voidArr) {
        if (!android.support.v4.media.b.e(this.apkPath)) {
            LogUtil2.error("TBLSdk.Updater", "TBL WebView apk not exist");
            return 22;
        }
        Boolean updateEnabled = CoreEnv.updateEnabled;
        // The check only applies when updateEnabled is explicitly true; a null flag skips it.
        if (updateEnabled != null && updateEnabled && !CoreEnv.checkUpdatable()) {
            LogUtil2.error("TBLSdk.Updater", "Disable update version because of sdk internal error");
            return 23;
        }

        int verifyResult;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which the signature branch needs to read
            // signatures; a file the package manager cannot parse gives null.
            PackageInfo packageArchiveInfo = this.updater.context.getPackageManager()
                    .getPackageArchiveInfo(this.apkPath, 64);
            if (packageArchiveInfo == null) {
                LogUtil2.error("TBLSdk.Updater", "The downloaded TBL WebView apk is invalid!");
                verifyResult = 18;
            } else {
                // Stored on the shared updater because checkArchSupport and the later steps read
                // the version from there.
                this.updater.versionCode = packageArchiveInfo.versionCode;
                // 10 is also the updater's initial versionCode, so an archive that reports it is
                // rejected.
                if (this.updater.versionCode == 10) {
                    LogUtil2.error("TBLSdk.Updater", "The downloaded apk version code is invalid!");
                    verifyResult = 10;
                } else if (this.updater.versionCode < 500001) {
                    LogUtil2.error("TBLSdk.Updater",
                            "The downloaded apk version not support: " + this.updater.versionCode);
                    verifyResult = 32;
                } else if (!this.updater.checkArchSupport()) {
                    LogUtil2.error("TBLSdk.Updater", "The downloaded apk arch mismatch");
                    verifyResult = 6;
                } else if (CoreEnv.isSignatureCheckEnabled()) {
                    boolean signatureVerified = false;
                    if (packageArchiveInfo.signatures == null) {
                        LogUtil2.error("TBLSdk.Updater", "checkSignature, package signatures is null");
                    } else if (TBLJNIUtils.b(this.apkPath)) {
                        LogUtil2.info("TBLSdk.Updater", "checkSignature succeed");
                        signatureVerified = true;
                    } else {
                        LogUtil2.warn("TBLSdk.Updater", "checkSignature, signatures validation failed");
                    }
                    if (signatureVerified) {
                        verifyResult = 1;
                    } else if (!this.updater.checkSignatureWithApp(packageArchiveInfo)) {
                        // Fall back to comparing against the host app's own signature
                        LogUtil2.error("TBLSdk.Updater", "Signatures check error");
                        verifyResult = 7;
                    } else {
                        verifyResult = 1;
                    }
                } else {
                    verifyResult = 1;
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or checking becomes code 19, and the APK is then deleted
            // below.
            WebLog.logError("verifyDownloadedAPK failed: ", e, "TBLSdk.Updater");
            verifyResult = 19;
        }

        if (verifyResult > 1) {
            FileUtils.deleteFile(this.apkPath);
            return verifyResult;
        }
        // Equal versions count as not newer: an installed core 500012 and an archive 500012 return
        // 21.
        if (this.updater.versionCode <= CoreEnv.getCoreVersion()) {
            LogUtil2.warn("TBLSdk.Updater", "Older version TBL WebView APK, ignore update");
            FileUtils.deleteFile(this.apkPath);
            return 21;
        }
        String buildCoreDir = CoreEnv.buildCoreDir(this.updater.versionCode);
        if (TextUtils.isEmpty(buildCoreDir)) {
            LogUtil2.error("TBLSdk.Updater", "Build TBL core dir failed for: " + this.updater.versionCode);
            return 24;
        }
        // An existing target directory counts as a finished update only when the flag file is
        // present; without the flag it is deleted and rebuilt below.
        if (android.support.v4.media.b.e(buildCoreDir)) {
            if (new File(CoreEnv.getUpdateFlagDir(), "tbl_core_update_flag").exists()) {
                LogUtil2.warn("TBLSdk.Updater", "The update to version already exist, ignore");
                FileUtils.deleteFile(this.apkPath);
                return 21;
            }
        }
        LogUtil2.info("TBLSdk.Updater",
                "Download mode extract dir: " + buildCoreDir + ", libFile is: " + this.apkPath);
        // Empties the target so extraction always starts from a fresh directory.
        FileUtils.deletePath(buildCoreDir);

        // Use the LZMA-compressed assets only when every core file has one
        boolean compressed = false;
        ZipFile checkZip = null;
        try {
            checkZip = new ZipFile(this.apkPath);
            compressed = true;
            for (String name : CoreFiles.coreFiles) {
                if (Decompressor.isAliased(name)) {
                    name = FileUtils.getAliasName(name);
                }
                if (checkZip.getEntry("assets" + File.separator + name + ".lzma") == null) {
                    compressed = false;
                    break;
                }
            }
        } catch (IOException e) {
            // A ZipFile that cannot be opened also falls back to the plain extraction path.
            compressed = false;
            LogUtil2.error("TBLSdk.Decompressor", "check compress failed: " + e.getLocalizedMessage());
        } finally {
            Decompressor.closeQuietly(checkZip);
        }

        if (compressed) {
            LogUtil2.debug("TBLSdk.Decompressor", "Decompress resource from Apk " + this.apkPath);
            Decompressor.prepare();
            long startTime = SystemClock.elapsedRealtime();
            if (!FileUtils.isDirExists(buildCoreDir)) {
                File dir = new File(buildCoreDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            String[] compressedFiles = CoreFiles.compressedFiles;
            ArrayList<Decompressor.DecompressTask> tasks = new ArrayList<>(compressedFiles.length);
            ExecutorService service = Executors.newFixedThreadPool(compressedFiles.length);
            boolean success;
            ZipFile apkZip = null;
            try {
                apkZip = new ZipFile(this.apkPath);
                for (String name : CoreFiles.coreFiles) {
                    if (Decompressor.isAliased(name)) {
                        name = FileUtils.getAliasName(name);
                    }
                    ZipEntry entry = apkZip.getEntry("assets" + File.separator + name + ".lzma");
                    if (entry == null) {
                        LogUtil2.error("TBLSdk.Decompressor", name + " not found");
                        EventReporter.report(9, String.valueOf(1402));
                        return 14;
                    }
                    String destPath = FileUtils.joinPath(buildCoreDir, name);
                    Decompressor.DecompressTask task = new Decompressor.DecompressTask();
                    // All tasks share one open ZipFile, which stays open until invokeAll returns
                    // because it is closed in the outer finally.
                    task.zipFile = apkZip;
                    task.entry = entry;
                    task.destPath = destPath;
                    tasks.add(task);
                }
                try {
                    success = true;
                    // invokeAll blocks until every task is done; success stays true only if each
                    // future returned true, and an exception thrown inside a task arrives as
                    // ExecutionException and code 14.
                    for (Future<Boolean> future : service.invokeAll(tasks)) {
                        success &= future.get();
                    }
                } catch (InterruptedException | RejectedExecutionException | ExecutionException e) {
                    LogUtil2.error("TBLSdk.Decompressor",
                            "Failed to execute decompression" + e.getLocalizedMessage());
                    return 14;
                } finally {
                    service.shutdown();
                }
            } catch (IOException e) {
                LogUtil2.error("TBLSdk.Decompressor", "decompressResource failed: " + e.getLocalizedMessage());
                return 14;
            } finally {
                Decompressor.closeQuietly(apkZip);
            }
            // A task that returns false removes the whole directory, so no partly decompressed
            // core is left behind.
            if (!success) {
                LogUtil2.error("TBLSdk.Decompressor", "decompressResource fail");
                FileUtils.deletePath(buildCoreDir);
                return 14;
            }
            // Permissions and the extraction callback run only after every file is in place.
            FileUtils.setDirPermission(buildCoreDir);
            Decompressor.onExtracted(buildCoreDir);
            long cost = SystemClock.elapsedRealtime() - startTime;
            LogUtil2.info("TBLSdk.Decompressor", "Time of decompress from apk : " + cost + " ms");
            // The elapsed milliseconds are reported as event 6, while the plain path reports its
            // time as event 7.
            EventReporter.report(6, String.valueOf(cost));
        } else {
            LogUtil2.debug("TBLSdk.Decompressor", "Extract resource from Apk " + this.apkPath);
            Decompressor.prepare();
            long startTime = SystemClock.elapsedRealtime();
            ZipFile apkZip = null;
            try {
                apkZip = new ZipFile(this.apkPath);
                for (String name : CoreFiles.coreFiles) {
                    if (Decompressor.isAliased(name)) {
                        name = FileUtils.getAliasName(name);
                    }
                    ZipEntry entry;
                    // Native libraries come from the APK's lib/<abi>/ folder, and all other core
                    // files come from assets/ without the .lzma suffix.
                    if (name.endsWith(".so")) {
                        String abi = AbiUtils.getAbi();
                        String separator = File.separator;
                        entry = apkZip.getEntry("lib" + separator + abi + separator + name);
                        if (entry == null) {
                            // 64-bit devices may fall back to the 32-bit library
                            String primaryAbi = AbiUtils.getAbi();
                            // For example, on an arm64-v8a device a missing lib/arm64-v8a/<name>
                            // is retried as lib/armeabi-v7a/<name>; 32-bit ABIs get no retry.
                            if (primaryAbi.equals("arm64-v8a") || primaryAbi.equals("x86_64")) {
                                if (abi.equals("arm64-v8a")) {
                                    abi = "armeabi-v7a";
                                } else if (abi.equals("x86_64")) {
                                    abi = "x86";
                                }
                                entry = apkZip.getEntry("lib" + separator + abi + separator + name);
                            }
                        }
                    } else {
                        entry = apkZip.getEntry("assets" + File.separator + name);
                    }
                    if (entry == null) {
                        LogUtil2.error("TBLSdk.Decompressor", name + " not found");
                        return 13;
                    }
                    LogUtil2.debug("TBLSdk.Decompressor", "Extracting " + name);
                    // Each file goes into buildCoreDir under its possibly aliased name; the first
                    // missing entry stops the loop with code 13.
                    FileUtils.copyStream(apkZip.getInputStream(entry), new File(buildCoreDir, name));
                }
            } catch (IOException e) {
                LogUtil2.error("TBLSdk.Decompressor", "extractResource failed: " + e.getLocalizedMessage());
                return 13;
            } finally {
                Decompressor.closeQuietly(apkZip);
            }
            FileUtils.setDirPermission(buildCoreDir);
            Decompressor.onExtracted(buildCoreDir);
            long cost = SystemClock.elapsedRealtime() - startTime;
            LogUtil2.info("TBLSdk.Decompressor", "Time of extract from apk: " + cost + " ms");
            EventReporter.report(7, String.valueOf(cost));
        }

        // The extracted contents are checked whichever path produced them; a failure removes both
        // the APK and the directory.
        if (!CoreEnv.verifyCoreFiles(buildCoreDir)) {
            LogUtil2.error("TBLSdk.Updater", "Verify core files fail after update!");
            FileUtils.deleteFile(this.apkPath);
            FileUtils.deletePath(buildCoreDir);
            return 28;
        }
        LogUtil2.info("TBLSdk.Updater", "Verify core files succ after update");
        // When getCoreVersion reports 0, the new version is stored as the core version; otherwise
        // it goes through setUpdateVersion. Either write failing returns 17.
        if (CoreEnv.getCoreVersion() == 0) {
            if (!CoreEnv.setCoreVersion(this.updater.versionCode)) {
                LogUtil2.error("TBLSdk.Updater", "Set core version code failed!!!");
                return 17;
            }
        } else if (!CoreEnv.setUpdateVersion(this.updater.versionCode)) {
            LogUtil2.error("TBLSdk.Updater", "Set update version code failed!!!");
            return 17;
        }
        Context context = this.updater.context;
        Boolean dexOptimizeDisabled = CoreEnv.dexOptimizeDisabled;
        // Pre-optimization runs unless dexOptimizeDisabled is explicitly true, and it needs a
        // context for the parent class loader; any Throwable is only logged and never changes the
        // success result.
        if ((dexOptimizeDisabled == null || !dexOptimizeDisabled) && context != null) {
            try {
                long startTime = SystemClock.elapsedRealtime();
                String dexPath = CoreEnv.getDexPath(buildCoreDir);
                if (!TextUtils.isEmpty(dexPath)) {
                    // Loading the dex once triggers its optimization into the core dir
                    new DexClassLoader(dexPath, buildCoreDir, null, context.getClassLoader());
                    DexOptimizer.saveOptimizeState(context, buildCoreDir);
                    long cost = SystemClock.elapsedRealtime() - startTime;
                    LogUtil2.info("TBLSdk.DexOptimizer", "Time of dexOptimize: " + cost + " ms");
                    EventReporter.report(4, String.valueOf(cost));
                }
            } catch (Throwable e) {
                LogUtil2.error("TBLSdk.DexOptimizer", "dexOptimize exception: " + e);
            }
        }
        // Once the core lives in buildCoreDir the APK file is no longer read.
        FileUtils.deleteFile(this.apkPath);
        return 1;
    }

    @Override
    public final void onPostExecute(Integer num) {
        // Cleared before the listener is notified, so a startUpdate call made from the callback is
        // not rejected as overlapping.
        TblUpdater.currentUpdateTask = null;
        // The listener is cast to TBLDelegate without a check, so it must be one. Failure codes go
        // to onUpdateFailed; any other value marks the core ready and calls the init callback if
        // one is set.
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
