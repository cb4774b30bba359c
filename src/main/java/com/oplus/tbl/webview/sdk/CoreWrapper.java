/*
 * Prepares the TBL web core and reports how that went as an int state. init() builds a fresh
 * CoreWrapper, stores it in the static instance and picks one of three paths. In shared mode (the
 * dexOptimized flag) it registers an installed package's resources through reflection. In copied
 * and downloaded mode it runs checkVersion(). checkVersion() compares the core version with the
 * constant read from the loaded core, records the version, deletes other version directories and
 * decides whether the core is new enough. Both methods write the state field that init() returns,
 * so the field carries failures from checkVersion() back to the caller.
 */
package com.oplus.tbl.webview.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.heytap.common.util.CallDetailChecker;
import com.heytap.common.util.ContextUtil;
import com.heytap.common.util.LogUtil2;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class CoreWrapper {
    @SuppressLint("StaticFieldLeak")
    public static CoreWrapper instance;

    /**
     * init() only reads this field: any non-null value makes it throw before a new wrapper is
     * built.
     */
    @SuppressLint("StaticFieldLeak")
    public static CoreWrapper pendingInstance;

    /**
     * init() sets this to 0 and then to 1 on success; failure paths leave 2, 8, 9 or 16.
     */
    public int state;

    /**
     * Returns false only on a version mismatch with the loaded core or a core older than the SDK.
     * A failed read of the loaded core's version sets state 2 but does not stop the check.
     */
    public final boolean checkVersion() {
        LogUtil2.info("TBLSdk.CoreWrapper", "TBL SDK Version: 200141");
        int localVersionCode = CoreEnv.getCoreVersion();
        LogUtil2.info("TBLSdk.CoreWrapper", "TBL Core Version: " + localVersionCode);

        // 0 means the loaded core's version is unknown, so the mismatch check below is skipped.
        int remoteVersionCode = 0;
        try {
            Class<?> cls = ClassLoaderManager.loadClass("com.heytap.tbl.chromium.TBLCoreVersion");
            if (cls != null) {
                Field field = CallDetailChecker.findField(cls, "TBLCORE_VERSION_CODE");
                Object value = null;
                try {
                    value = field.get(null);
                } catch (IllegalAccessException e) {
                    LogUtil2.exception("TBLSdk.ReflectUtils", "readField failed", e);
                }
                // A missing value fails unboxing and is handled as a failed read below
                remoteVersionCode = (Integer) value;
            } else {
                LogUtil2.error("TBLSdk.CoreWrapper", "Not found class com.heytap.tbl.chromium.TBLCoreVersion");
                this.state = 2;
            }
        } catch (RuntimeException e) {
            // Lookup failures and the unboxing of a missing value land here, so remoteVersionCode
            // stays 0 and the method continues.
            LogUtil2.error("TBLSdk.CoreWrapper", "getVersionCodeFromSo failed: " + e.getLocalizedMessage());
            this.state = 2;
        }

        // Example: local 200150 with remote 200141 sets state 9 and returns false. Remote 0 passes
        // through.
        if (remoteVersionCode != 0 && localVersionCode != remoteVersionCode) {
            LogUtil2.error("TBLSdk.CoreWrapper", "Library version mismatch with current used!!!");
            this.state = 9;
            return false;
        }

        // The stored version file is rewritten only when it differs from the current core version.
        int oldCoreVer = FileUtils2.readVersion(CoreEnv.getCoreDir());
        if (oldCoreVer != localVersionCode) {
            FileUtils2.saveVersion(CoreEnv.getCoreDir(), localVersionCode);
        }

        // Remove core directories left over from other versions
        String baseDir = CoreEnv.getCoreDir();
        final String versionStr = Integer.toString(localVersionCode);
        // File.list returns null when baseDir is not a readable directory, so the loop below is
        // guarded.
        String[] oldDirList = new File(baseDir).list(new UnusedCoreDirFilter(versionStr));

        if (oldDirList != null && oldDirList.length != 0) {
            for (String oldDir : oldDirList) {
                LogUtil2.debug("TBLSdk.FileUtils", "Clean unused core dir: " + oldDir);
                FileUtils2.deletePath(FileUtils2.joinPathOrDefault(baseDir, oldDir));
            }
        }

        // The parsed setting is cached in a static field, so the argument is read once per
        // process. Only "disable" or "false", in any case, turns updates off; an absent or other
        // value leaves them on.
        if (CoreEnv.coreUpdateDisabled == null) { // is unset
            String sdkArg2 = CoreEnv.getArg("tbl_core_update");
            CoreEnv.coreUpdateDisabled = (sdkArg2 != null
                    && (sdkArg2.equalsIgnoreCase("disable") || sdkArg2.equalsIgnoreCase("false")));
        }

        if (CoreEnv.coreUpdateDisabled) {
            LogUtil2.info("TBLSdk.CoreWrapper", "TBL Core update disabled");
            return true;
        }

        // A core version of 0 is treated as a pass instead of being compared.
        if (!CoreEnv.isVersionCheckEnabled() || localVersionCode == 0) {
            LogUtil2.info("TBLSdk.CoreWrapper", "TBL core version check success");
            return true;
        }

        // Example: core 200141 or higher passes; 200140 sets state 8 and returns false.
        if (200141 <= localVersionCode) {
            LogUtil2.info("TBLSdk.CoreWrapper", "TBL core version check success");
            return true;
        }

        LogUtil2.debug("TBLSdk.CoreWrapper", "SDK and Core version mismatch, need fetch a new core!");
        this.state = 8;
        return false;
    }

    /**
     * Each call replaces instance, and the return value is that new wrapper's state. This method
     * throws IllegalStateException if pendingInstance is set.
     */
    public static int init() {
        LogUtil2.debug("TBLSdk.CoreWrapper", "Try to get TBL core");

        if (pendingInstance != null) {
            throw new IllegalStateException("Get TBL Core failed!");
        }

        CoreWrapper wrapper = new CoreWrapper();
        instance = wrapper;
        wrapper.state = 0;

        // A null flag counts as false, so the copied or downloaded path is taken.
        boolean dexOptimized = CoreEnv.dexOptimized != null ? CoreEnv.dexOptimized : false;
        if (dexOptimized) {
            CoreWrapper self = instance;
            try {
                Class<?> cls = ClassLoaderManager.loadClass("com.heytap.tbl.chromium.TBLResourcesUtils");
                if (cls == null) {
                    LogUtil2.error("TBLSdk.CoreWrapper", "Not found class TBLShareUtils!");
                    self.state = 16;
                } else {
                    Context context = ContextUtil.appContext;
                    // If the package is not installed, getPackageInfo throws
                    // NameNotFoundException, which the catch below turns into state 16.
                    ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo("com.test.tbl.core", 0).applicationInfo;
                    String path = FileUtils2.joinPathOrDefault(applicationInfo.nativeLibraryDir, FileUtils2.getLibFileName("tbl_webview_res.apk"));

                    Method sMethod = CallDetailChecker.findMethod(cls, "addTBLWebViewAssetPath", Context.class, String.class);
                    // The same static method is called twice: first with the package's own APK,
                    // then with the resource APK in its native library directory.
                    sMethod.invoke(null, context, applicationInfo.sourceDir);
                    sMethod.invoke(null, context, path);

                    LogUtil2.debug("TBLSdk.CoreWrapper", "Running in shared mode");
                    self.state = 1;
                }
            } catch (Exception e) {
                LogUtil2.error("TBLSdk.CoreWrapper", "TBL shared core not found: " + e.getLocalizedMessage());
                self.state = 16;
            }
            // Shared mode returns here without running checkVersion().
            return instance.state;
        }

        // The copied and downloaded paths differ only in their log message.
        if (CoreEnv.isCopiedMode()) {
            CoreWrapper self = instance;
            if (self.checkVersion()) {
                LogUtil2.debug("TBLSdk.CoreWrapper", "Running in copied mode");
                self.state = 1;
            }
            return instance.state;
        }

        CoreWrapper self = instance;
        if (self.checkVersion()) {
            LogUtil2.debug("TBLSdk.CoreWrapper", "Running in downloaded mode");
            self.state = 1;
        }
        return instance.state;
    }
}
