/*
 * Forces ahead-of-time compilation of the core's secondary dex files by calling the package
 * manager service directly over Binder. For each dex file, forceCompileDexPackages derives the
 * expected odex path. Until that file appears, it runs up to three rounds of a reconcile shell
 * command, registerDexModule and a forced secondary compile, then waits with growing delays for
 * the matching vdex. getPackageBinder caches the service binder in binderHolder, and
 * registerDexModule caches a PackageManager built around a proxied binder in packageManagerHolder.
 * Helper failures surface as IllegalStateException and are logged by the caller.
 */
package com.oplus.tbl.webview.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.heytap.common.util.LogUtil2;
import com.heytap.common.util.ReflectUtil;
import com.oplus.tbl.webview.report.EventReporter;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public final class DexOptimizer {
    /**
     * Single-element arrays act as mutable, lockable caches; registerDexModule locks
     * packageManagerHolder before binderHolder, and getPackageBinder locks only binderHolder.
     */
    public static final IBinder[] binderHolder = new IBinder[1];
    public static final PackageManager[] packageManagerHolder = new PackageManager[1];
    /**
     * Passed with every shell command; its handler runs on the main looper.
     */
    public static final ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper()));

    /**
     * Looks up the package service through the hidden ServiceManager.getService by reflection,
     * refreshing the cache when the binder is missing or dead. Reflection errors are unwrapped so
     * the IllegalStateException carries the real cause.
     */
    public static IBinder getPackageBinder() {
        try {
            IBinder[] binders = binderHolder;
            synchronized (binders) {
                if (binders[0] == null || !binders[0].isBinderAlive()) {
                    Method getService = ReflectUtil.findMethod(Class.forName("android.os.ServiceManager"), "getService", String.class);
                    binders[0] = (IBinder) getService.invoke(null, "package");
                }
            }
            return binders[0];
        } catch (Throwable th) {
            if (th instanceof InvocationTargetException) {
                throw new IllegalStateException(((InvocationTargetException) th).getTargetException());
            }
            throw new IllegalStateException(th);
        }
    }

    /**
     * Sends a shell-command transaction carrying the three standard file descriptors, the
     * arguments, a null callback binder and the result receiver. Calling identity is cleared for
     * the call and always restored, and both parcels are recycled. readException rethrows any
     * error the service reported, which then becomes an IllegalStateException.
     */
    public static void runPmsShellCommand(String[] args) {
        Parcel parcel = null;
        Parcel reply = null;
        IBinder packageBinder = getPackageBinder();
        long clearCallingIdentity = Binder.clearCallingIdentity();
        try {
            LogUtil2.debug("TBLSdk.DexOptimizer", "Run PMS shell command with args: " + Arrays.toString(args));
            parcel = Parcel.obtain();
            reply = Parcel.obtain();
            parcel.writeFileDescriptor(FileDescriptor.in);
            parcel.writeFileDescriptor(FileDescriptor.out);
            parcel.writeFileDescriptor(FileDescriptor.err);
            parcel.writeStringArray(args);
            parcel.writeStrongBinder(null);
            resultReceiver.writeToParcel(parcel, 0);
            // Binder shell command transaction ('_CMD')
            packageBinder.transact(1598246212, parcel, reply, 0);
            reply.readException();
        } catch (Throwable th) {
            throw new IllegalStateException("Failed to trigger secondary dexopt", th);
        } finally {
            if (reply != null) {
                reply.recycle();
            }
            if (parcel != null) {
                parcel.recycle();
            }
            Binder.restoreCallingIdentity(clearCallingIdentity);
        }
    }

    /**
     * Builds a PackageManager whose service calls go through BinderProxyHandler wrapping the real
     * package binder, then calls its hidden registerDexModule with a null callback. The instance
     * is rebuilt only when the cache is empty or the binder has died. A ContextWrapper is
     * unwrapped because the constructor is matched on the exact runtime class of the base context.
     */
    public static void registerDexModule(Context context, String dexPath) {
        PackageManager packageManager;
        LogUtil2.debug("TBLSdk.DexOptimizer", "registerDexModule with: " + dexPath);
        try {
            PackageManager[] managers = packageManagerHolder;
            synchronized (managers) {
                IBinder[] binders = binderHolder;
                synchronized (binders) {
                    if (managers[0] == null || binders[0] == null || !binders[0].isBinderAlive()) {
                        IBinder packageBinder = getPackageBinder();
                        IBinder proxyBinder = (IBinder) Proxy.newProxyInstance(context.getClassLoader(), packageBinder.getClass().getInterfaces(), new BinderProxyHandler(packageBinder));
                        Method asInterface = ReflectUtil.findMethod(Class.forName("android.content.pm.IPackageManager$Stub"), "asInterface", IBinder.class);
                        Object packageManagerService = asInterface.invoke(null, proxyBinder);
                        Class<?> cls = Class.forName("android.app.ApplicationPackageManager");
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                        }
                        Class<?> cls2 = Class.forName("android.content.pm.IPackageManager");
                        Class<?>[] parameterTypes = {context.getClass(), cls2};
                        Constructor<?> constructor = null;
                        // Walk up the class hierarchy until a matching constructor is found
                        while (cls != null) {
                            try {
                                constructor = cls.getDeclaredConstructor(parameterTypes);
                                if (!constructor.isAccessible()) {
                                    constructor.setAccessible(true);
                                }
                                break;
                            } catch (NoSuchMethodException unused) {
                                cls = cls.getSuperclass();
                            }
                        }
                        packageManager = (PackageManager) constructor.newInstance(context, packageManagerService);
                        managers[0] = packageManager;
                    } else {
                        packageManager = managers[0];
                    }
                }
            }
            Class<?> cls3 = Class.forName("android.content.pm.PackageManager$DexModuleRegisterCallback");
            Method registerMethod = ReflectUtil.findMethod(packageManager.getClass(), "registerDexModule", String.class, cls3);
            registerMethod.invoke(packageManager, dexPath, null);
        } catch (Throwable th) {
            // An IllegalStateException from getPackageBinder is rethrown as is, while reflection
            // failures are unwrapped to their target cause.
            if (th instanceof InvocationTargetException) {
                throw new IllegalStateException(((InvocationTargetException) th).getTargetException());
            }
            if (th instanceof IllegalStateException) {
                throw (IllegalStateException) th;
            }
            throw new IllegalStateException(th);
        }
    }

    public static void forceCompileDexPackages(Context context, String dexDir) {
        String absolutePath;
        for (String dexName : CoreFileList.dexFiles) {
            LogUtil2.debug("TBLSdk.DexOptimizer", "forceRunPackageCompile for: " + dexName);
            try {
                // The odex path is dexDir/oat/<isa>/<name without extension>.odex; for example, /d
                // with ISA arm64 and core.dex gives /d/oat/arm64/core.odex. A missing ISA or a
                // name without a dot throws here, and that dex is skipped with only a log entry.
                String currentIsa = SysUtils.getCurrentIsa();
                if (TextUtils.isEmpty(currentIsa)) {
                    throw new RuntimeException("Failed to get ISA");
                }
                String oatDir = dexDir + "/oat/" + currentIsa;
                int iLastIndexOf = dexName.lastIndexOf(".");
                StringBuilder sb = new StringBuilder(iLastIndexOf + 4);
                sb.append((CharSequence) dexName, 0, iLastIndexOf);
                sb.append(".odex");
                String odexName = sb.toString();
                absolutePath = FileUtils2.joinPathOrDefault(oatDir, odexName);
            } catch (Throwable th) {
                LogUtil2.error("TBLSdk.DexOptimizer", "Invoke getOdexDirectory failed: " + th);
                absolutePath = null;
            }
            if (!TextUtils.isEmpty(absolutePath)) {
                String dexPath = FileUtils2.joinPathOrDefault(dexDir, dexName);
                boolean compiled = false;
                try {
                    File file = new File(absolutePath);
                    // An existing odex counts as compiled with no service calls.
                    if (file.exists()) {
                        LogUtil2.info("TBLSdk.DexOptimizer", "Odex file exists, skip package compile");
                        compiled = true;
                    } else {
                        try {
                            File parentFile = file.getParentFile();
                            // The oat directory is created up front; if that fails it is only
                            // logged and the attempts continue.
                            if (!parentFile.exists()) {
                                parentFile.mkdirs();
                            }
                        } catch (Throwable th2) {
                            LogUtil2.error("TBLSdk.DexOptimizer", "Failed to make oat path: " + th2);
                        }
                        // Each round tries reconcile plus registerDexModule, then a forced compile
                        // in verify mode, then a 3 second wait, checking for the odex after each
                        // step. Step failures are only logged, so a round with no result costs at
                        // least 3 seconds.
                        for (int i = 0; i < 3; i++) {
                            try {
                                runPmsShellCommand(new String[]{"reconcile-secondary-dex-files", context.getPackageName()});
                            } catch (Throwable th3) {
                                LogUtil2.error("TBLSdk.DexOptimizer", "Invoke reconcileSecondaryDexFiles exception, " + th3);
                            }
                            try {
                                registerDexModule(context, dexPath);
                            } catch (Throwable th4) {
                                LogUtil2.error("TBLSdk.DexOptimizer", "Invoke registerDexModule exception, " + th4);
                            }
                            if (file.exists()) {
                                LogUtil2.info("TBLSdk.DexOptimizer", "Dexopt was triggered successfully by registerDexModule");
                                compiled = true;
                                break;
                            }
                            try {
                                runPmsShellCommand(new String[]{"compile", "-f", "--secondary-dex", "-m", "verify", context.getPackageName()});
                            } catch (Throwable th5) {
                                LogUtil2.error("TBLSdk.DexOptimizer", "Invoke performDexOptSecondary exception: " + th5);
                            }
                            if (file.exists()) {
                                LogUtil2.info("TBLSdk.DexOptimizer", "Dexopt was triggered successfully by performDexOptSecondary");
                                compiled = true;
                                break;
                            }
                            SystemClock.sleep(3000L);
                            if (file.exists()) {
                                LogUtil2.debug("TBLSdk.DexOptimizer", "Dexopt was triggered successfully after sleep");
                                compiled = true;
                                break;
                            } else if (i == 2) {
                                LogUtil2.warn("TBLSdk.DexOptimizer", "Oat file does not exist after max retries");
                            }
                        }
                    }
                } catch (Throwable th6) {
                    LogUtil2.error("TBLSdk.DexOptimizer", "Invoke package compile exception: " + th6);
                }
                // Event 3001 is reported when no odex appeared, including when the surrounding try
                // threw.
                if (!compiled) {
                    EventReporter.reportEvent(9, String.valueOf(3001));
                } else {
                    // The vdex is expected next to the odex with the same stem. The wait backs off
                    // by 1, 2, 4, 8, 16 and 32 seconds, up to 63 seconds in all, and a
                    // still-missing vdex is only logged.
                    String strSubstring = absolutePath.substring(0, absolutePath.lastIndexOf(".odex"));
                    StringBuilder sb2 = new StringBuilder(strSubstring.length() + 5);
                    sb2.append(strSubstring);
                    sb2.append(".vdex");
                    File file2 = new File(sb2.toString());
                    long[] sleepIntervals = {1000, 2000, 4000, 8000, 16000, 32000};
                    int i2 = 0;
                    while (true) {
                        if (!file2.exists() && i2 < 6) {
                            SystemClock.sleep(sleepIntervals[i2]);
                            i2++;
                        } else {
                            break;
                        }
                    }
                    if (file2.exists()) {
                        LogUtil2.debug("TBLSdk.DexOptimizer", "Vdex file has generated");
                    } else {
                        LogUtil2.error("TBLSdk.DexOptimizer", "Vdex file does not generated");
                    }
                }
            }
        }
    }
}
