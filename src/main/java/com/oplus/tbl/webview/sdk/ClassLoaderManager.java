/*
 * Chooses and caches the class loader used to load web core classes, and falls back to the SDK's
 * own loader. Under a lock on this class, loadClass uses CoreEnv.dexOptimized to pick one of two
 * loaders: one over the copied core directory or one over an installed core package. It then tries
 * that loader before Class.forName. Both creators share the single static loader field, so
 * whichever succeeds first is reused by every later call regardless of the flag.
 */
package com.oplus.tbl.webview.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.heytap.common.util.ContextUtil;
import com.heytap.common.util.LogUtil2;
import com.oplus.tbl.webview.classloader.DexLoader;

import java.io.File;

public final class ClassLoaderManager {

    /**
     * Set only by a constructor call that returns normally. Creation errors return null without
     * caching anything, so the next call tries again.
     */
    public static DexLoader loader = null;

    /**
     * Returns null when the application context is not set yet or when construction throws, for
     * example FileNotFoundException for an empty core directory path.
     */
    public static DexLoader createLoader() {
        try {
            if (loader != null) {
                return loader;
            }

            Context context = ContextUtil.appContext;
            if (context == null) {
                return null;
            }

            // The core directory is passed as the search path, and DexLoader resolves the dex
            // files from it.
            String dexFileList = CoreEnv.getCoreDir();
            ClassLoader parentLoader = context.getClassLoader();
            loader = new DexLoader(parentLoader, dexFileList);

            return loader;
        } catch (Exception e) {
            LogUtil2.error("TBLSdk.ClassLoader", "createLoader error: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Builds the loader from the installed core package. A missing package makes getPackageInfo
     * throw, which is logged and yields null.
     */
    public static DexLoader createSharedLoader() {
        try {
            if (loader != null) {
                return loader;
            }

            Context context = ContextUtil.appContext;
            if (context == null) {
                return null;
            }

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.test.tbl.core", 0);
            String hostApk = packageInfo.applicationInfo.publicSourceDir;
            String nativeLibraryPath = packageInfo.applicationInfo.nativeLibraryDir;

            String resFile = FileUtils2.joinPathOrDefault(nativeLibraryPath,
                    FileUtils2.getLibFileName("tbl_webview_res.apk"));
            // The resource file is placed before the package APK in the joined path, so its
            // entries are searched first.
            String dexFileList = resFile + File.pathSeparator + hostApk;
            ClassLoader parentLoader = context.getClassLoader();
            loader = new DexLoader(dexFileList, nativeLibraryPath, parentLoader);

            return loader;
        } catch (Exception e) {
            LogUtil2.error("TBLSdk.ClassLoader", "createLoaderForShared error: " + e.getLocalizedMessage());
            return null;
        }
    }

    public static Class<?> loadClass(String className) {
        DexLoader dexLoader;

        long start = SystemClock.elapsedRealtime();

        // The lock keeps two threads from building loaders at the same time; the class lookup
        // itself runs outside it.
        synchronized (ClassLoaderManager.class) {
            Boolean dexOptimized = CoreEnv.dexOptimized;
            // A null flag is treated the same as false.
            if (dexOptimized == null || !dexOptimized) {
                dexLoader = createLoader();
            } else {
                dexLoader = createSharedLoader();
            }
        }

        Class<?> targetClass = null;
        // A cached loader whose classLoader is null is skipped, and the fallback below is used
        // instead.
        if (dexLoader != null && dexLoader.classLoader != null) {
            try {
                targetClass = dexLoader.classLoader.loadClass(className);
            } catch (ClassNotFoundException e) {
                LogUtil2.warn("TBLSdk.DexLoader", "loadClass class failed: " + e.getLocalizedMessage());
            }
        }

        if (targetClass == null) {
            try {
                // Class.forName resolves through the loader that defined this class. A miss leaves
                // the result null, and that null is returned to the caller.
                targetClass = Class.forName(className);
            } catch (ClassNotFoundException ignore) {

            }
        }

        if (targetClass != null) {
            long end = SystemClock.elapsedRealtime();
            LogUtil2.debug("TBLSdk.ClassLoader", "Time of loadClass: " + (end - start) + " ms" + ", " + className);
        }
        return targetClass;
    }
}
