/*
 * Sets up the TBL WebView core for an app. initTBLEnvironment works out the current process name
 * and decides whether this process should start initialization. If it should, initCore builds an
 * SdkDelegate and starts a background AsyncTask that checks the installed core files with
 * checkCoreStatusInternal. The task releases checkLatch when the check ends, and isCoreReady waits
 * on that latch for up to 300 ms; in shared mode it initializes CoreWrapper directly instead. Core
 * updates requested through setTBLApkPath or setTBLApkUrl run on their own thread, which waits on
 * updateLatch before starting TblUpdater on the main thread. All state lives in static fields, and
 * the host callback is only called from runnables posted to the main looper.
 */
package com.heytap.tbl.webkit;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.heytap.cloudkit.libsync.init.SyncInitConfig;
import com.heytap.common.util.ContextUtil;
import com.heytap.common.util.LogUtil;
import com.heytap.tbl.webkit.log.ILog;
import com.heytap.tbl.webkit.log.Logger;
import com.oplus.tbl.webview.report.EventReporter;
import com.oplus.tbl.webview.sdk.CoreEnv;
import com.oplus.tbl.webview.sdk.CoreInitTask;
import com.oplus.tbl.webview.sdk.CoreInitializer;
import com.oplus.tbl.webview.sdk.CoreWrapper;
import com.oplus.tbl.webview.sdk.FileUtils2;
import com.oplus.tbl.webview.sdk.ProcessUtil;
import com.oplus.tbl.webview.sdk.SdkDelegate;
import com.oplus.tbl.webview.sdk.TblUpdater;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Public interface of TBL SDK
 *
 */
public class TBLSdk {

    private static final String TAG = "TBLSdk";

    /**
     * Optional logger supplied by the host. If set before initTBLEnvironment it is installed into
     * Logger, and if present it also turns on CallDetailChecker after a successful pre-init.
     */
    private static ILog logImpl;
    private static Handler mainHandler;
    /**
     * Set during setup when a preset process name contains ':' and is not one of the two TBL
     * service processes, or for a ':Launcher' process under pre-init restriction. In such
     * processes checkCoreStatusInternal only reads the saved version, and onPostExecute only
     * reports errors.
     */
    private static volatile boolean secondaryProcess = false;
    /**
     * Either preset by setUseWebViewProcessName or detected in initTBLEnvironment.
     * startUpdateThread refuses to run unless the name is non-empty and contains no ':'.
     */
    private static volatile java.lang.String processName;
    private static Context applicationContext;
    private static TBLSdkInitCallback initCallback;
    /**
     * Elapsed-realtime stamp taken when initTBLEnvironment starts; the core-ready and init-finish
     * durations are measured from it.
     */
    private static volatile long initStartTime = 0L;
    private static volatile boolean forceSystemWebView = false;
    /**
     * Holds 8 while one core-ready notification is to be swallowed; see postInitError.
     */
    private static int updateVersionCode = 0;
    /**
     * Stamped by setTBLApkPath and setTBLApkUrl. When it is non-zero, onCoreReady logs and reports
     * the time from it to core readiness.
     */
    private static volatile long apkSetTime = 0L;
    /**
     * Stays true once set. After that, isCoreReady returns at once and initCore does nothing.
     */
    private static volatile boolean coreReady = false;
    /**
     * Set by the check task once the core passes its check and class preloading;
     * waitForCheckCompletion turns it into coreReady.
     */
    private static volatile boolean coreAvailable = false;
    private static SdkDelegate coreManager;
    private static volatile boolean usingSystemWebView = false;
    /**
     * Turned on by the boolean initTBLEnvironment overload. It makes initCore return without work
     * and sends isCoreReady through initCoreWrapper instead of the check latch.
     */
    private static boolean sharedMode = false;
    /**
     * Set on the first qualifying initTBLEnvironment call, so initCore is started at most once
     * from there.
     */
    private static volatile boolean initStarted = false;
    /**
     * Created by initCore with a count of one. notifyUpdateDone or an init error counts it down,
     * and until then the update thread stays blocked.
     */
    private static CountDownLatch updateLatch;
    /**
     * Created by initCore with a count of one and released by the check task unless that task was
     * cancelled; waitForCheckCompletion waits on it.
     */
    private static CountDownLatch checkLatch;
    /**
     * Never reset once true, because refreshPreInitFlag only overwrites it while it is false. When
     * true, the check task skips provider hooking and pre-init.
     */
    private static volatile boolean preInitDisabled = false;
    /**
     * Keeps WebViewStartup.start to a single call per process.
     */
    private static volatile boolean preInitStarted = false;
    @SuppressLint("NoAndroidAsyncTaskCheck")
    private static AsyncTask<Void, Void, Integer> checkTask;
    /**
     * Internal callback passed to SdkDelegate and used by sdkCoreReady, sdkInitError and
     * sdkInitFinish. It records timings and events, then forwards to the host callback through
     * posts to the main thread.
     */
    private static TBLSdkInitCallback sdkCallback;

    static {
        // Bound to the main looper, so each host callback posted through it runs on the UI thread
        // whatever thread triggered it.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        sdkCallback = new TBLSdkInitCallback() {
            @Override
            public void onCoreReady() {
                dispatchCoreReady();
                // Update timing is logged and reported only after an APK path or URL has been set.
                if (getApkSetTime() > 0L) {
                    long j = SystemClock.elapsedRealtime() - getApkSetTime();
                    LogUtil.info(TAG, "Time of core update: " + j + " ms");
                    EventReporter.reportEvent(1, String.valueOf(j));
                }
            }

            @Override
            public void onInitError(int i) {
                // Releasing updateLatch on error lets a waiting update thread move on to
                // startWebViewInit rather than stay blocked.
                releaseLatch(getUpdateLatch());
                reportInitError(i);
                EventReporter.reportEvent(8, String.valueOf(i));
            }

            @Override
            public void onInitFinish() {
                long j = SystemClock.elapsedRealtime() - getInitStartTime();
                LogUtil.info(TAG, "Time of init finish: " + j + " ms");
                notifyInitFinish();
                EventReporter.reportEvent(2, String.valueOf(j));
            }
        };
    }

    public interface TBLSdkInitCallback {
        void onCoreReady();

        void onInitError(int i);

        void onInitFinish();
    }

    public static int setUpdateVersionCode(int i) {
        updateVersionCode = i;
        return i;
    }

    public static long getApkSetTime() {
        return apkSetTime;
    }

    public static CountDownLatch getCheckLatch() {
        return checkLatch;
    }

    public static boolean canUseTBLWebView() {
        SdkDelegate coreManager2 = coreManager;
        return (coreManager2 != null) && coreManager2.tblUsable;
    }

    public static boolean isPreInitDisabled() {
        return preInitDisabled;
    }

    /**
     * Has an effect only if called before the check task reaches its pre-init step, since the task
     * reads the flag in the background.
     */
    public static void disablePreInit() {
        preInitDisabled = true;
    }

    public static boolean isSecondaryProcess() {
        return secondaryProcess;
    }

    public static ILog getLogger() {
        return logImpl;
    }

    /**
     * initTBLEnvironment checks this before initCore, so it stops initialization only if set
     * before that call. It also makes isUsingSystemWebView return true.
     */
    public static void forceUseSystemWebView() {
        forceSystemWebView = true;
    }

    public static int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public static int getCoreVersion() {
        return CoreEnv.getCoreVersionCode();
    }

    public static int getLatestCoreVersion() {
        // The flag file marks a staged update. While it exists, the staged version is reported
        // instead of the active one.
        File file = new File(CoreEnv.getCoreRootDir(), "tbl_core_update_flag");
        if (file.exists()) {
            return CoreEnv.getUpdateVersionCode();
        }
        return CoreEnv.getCoreVersionCode();
    }

    public static ILog getLogHook() {
        return logImpl;
    }

    public static String getSdkVersion() {
        return String.valueOf(200141);
    }

    /**
     * Returns null while the system WebView is in use; otherwise returns the path last recorded in
     * FileUtils2.
     */
    public static String getTBLResApkAbsolutePath() {
        if (isUsingSystemWebView()) {
            return null;
        }
        int unused = CoreEnv.coreVersion;
        return FileUtils2.lastPath;
    }

    public static TBLSdkInitCallback getInitCallback() {
        return initCallback;
    }

    public static long getInitStartTime() {
        return initStartTime;
    }

    /**
     * Shared mode also marks dex as already optimized in CoreEnv before the common setup runs.
     */
    public static void initTBLEnvironment(Application application, TBLSdkInitCallback tBLSdkInitCallback, boolean z) {
        if (z) {
            LogUtil.info(TAG, "Enable Shared Mode");
            sharedMode = true;
            CoreEnv.dexOptimized = Boolean.TRUE;
        }
        initTBLEnvironment(application, tBLSdkInitCallback);
    }

    public static Boolean is64BitRuntime() {
        return CoreEnv.is64Bit();
    }

    public static boolean isCheckTaskCancelled() {
        AsyncTask<Void, Void, Integer> asyncTask = checkTask;
        return (asyncTask != null) && asyncTask.isCancelled();
    }

    /**
     * In shared mode readiness comes from CoreWrapper setup; otherwise the call waits briefly for
     * the background check. Both paths set coreReady on a true result.
     */
    public static boolean isCoreReady() {
        if (sharedMode) {
            return initCoreWrapper();
        }
        return waitForCheckCompletion();
    }

    public static boolean isForceUseSystemWebView() {
        return forceSystemWebView;
    }

    public static boolean isUsingSystemWebView() {
        return (usingSystemWebView) || (isForceUseSystemWebView());
    }

    public static void notifyInitFinish() {
        notifyInitFinishOnMain();
    }

    public static CountDownLatch getUpdateLatch() {
        return updateLatch;
    }

    public static void startWebViewInit() {
        initTblWebViewOnMain();
    }

    public static SdkDelegate getCoreManager() {
        return coreManager;
    }

    public static int checkCoreStatus() {
        return checkCoreStatusInternal();
    }

    /**
     * Returns early in shared mode or once the core is ready. Otherwise it replaces both latches
     * and the delegate before starting the check, so each attempt waits on fresh latches.
     */
    private static void initCore() {
        if (sharedMode) {
            return;
        }
        if (coreReady) {
            return;
        }
        checkLatch = new CountDownLatch(1);
        updateLatch = new CountDownLatch(1);
        SyncInitConfig initConfig = new SyncInitConfig(1);
        SdkDelegate delegate = new SdkDelegate();
        delegate.context = applicationContext;
        delegate.initCallback = sdkCallback;
        delegate.initConfig = initConfig;
        coreManager = delegate;
        startCheckTask();
    }

    /**
     * Checks the installed core and returns a status; the check task treats only 1 as success.
     * Secondary processes only read the saved version and return 1 if it is non-zero, else 2. The
     * main path first promotes a staged update whose files verify. It then repairs a missing or
     * rejected saved directory from the update version. Finally it returns 32 for versions below
     * 500001 and 5 for incomplete files.
     */
    private static int checkCoreStatusInternal() {
        if (secondaryProcess) {
            CoreEnv.coreVersion = FileUtils2.readVersion(CoreEnv.getCoreRootDir());
            return CoreEnv.coreVersion != 0 ? 1 : 2;
        }
        File file = new File(CoreEnv.getCoreRootDir(), "tbl_core_update_flag");
        // Example: with the flag present and a non-zero update version g whose directory verifies,
        // g is saved as the core version, the update code is reset to 0, and 1 is returned at
        // once. A directory that fails verification is deleted, its update code is cleared, and
        // the normal checks continue.
        if (file.exists()) {
            int g = CoreEnv.getUpdateVersionCode();
            if (g != 0) {
                String updateDir = CoreEnv.getCoreDir(g);
                if (!android.text.TextUtils.isEmpty(updateDir)) {
                    if (CoreEnv.verifyCoreFiles(updateDir)) {
                        if (CoreEnv.saveCoreVersionCode(g)) {
                            if (!CoreEnv.saveUpdateVersionCode(0)) {
                                LogUtil.error("TBLSdk.EnvUtils", "Reset update version code failed!");
                            }
                            return 1;
                        }
                        LogUtil.error("TBLSdk.EnvUtils", "Set core version code failed!");
                    } else {
                        LogUtil.error("TBLSdk.EnvUtils", "Verify update to core files failed!");
                        FileUtils2.deletePath(updateDir);
                        CoreEnv.saveUpdateVersionCode(0);
                    }
                }
            }
        }
        // With no saved directory, a non-zero update version is saved as the core version again.
        // If there is no update version either, there is nothing to load and 2 is returned.
        String savedCoreDir = CoreEnv.getSavedCoreDir();
        if (TextUtils.isEmpty(savedCoreDir)) {
            int g2 = CoreEnv.getUpdateVersionCode();
            if (g2 == 0) {
                LogUtil.error(TAG, "Core path not exists!");
                return 2;
            }
            LogUtil.info("TBLSdk.EnvUtils", "The version not saved in time, will try to resave");
            if (CoreEnv.saveCoreVersionCode(g2)) {
                CoreEnv.coreVersion = g2;
                CoreEnv.coreDir = CoreEnv.getCoreDir(g2);
            }
        } else if (!android.support.v4.media.b.e(savedCoreDir)) {
            LogUtil.info("TBLSdk.EnvUtils", "TBL saved core dir not match, will try to amend");
            int g3 = CoreEnv.getUpdateVersionCode();
            if (g3 > 0 && CoreEnv.saveCoreVersionCode(g3)) {
                CoreEnv.coreVersion = g3;
                CoreEnv.coreDir = CoreEnv.getCoreDir(g3);
            }
        }
        // Even a version of 500001 or above returns 1 only if the files under the saved directory
        // are complete.
        if (CoreEnv.coreVersion >= 500001) {
            if (!CoreEnv.verifyCoreFiles(CoreEnv.getSavedCoreDir())) {
                LogUtil.error("TBLSdk", "Core file incomplete, check status failed!");
                return 5;
            }
            return 1;
        }
        LogUtil.error("TBLSdk", "Not support current core version");
        return 32;
    }

    /**
     * A disable requested by the host is kept; otherwise the flag follows CoreEnv's pre-init
     * restriction.
     */
    private static void refreshPreInitFlag() {
        if (preInitDisabled) {
            return;
        }
        preInitDisabled = CoreEnv.isPreInitRestricted();
    }

    @SuppressLint("NoAndroidAsyncTaskCheck")
    private static void startCheckTask() {
        // Runs checkCoreStatus off the main thread. Then onPostExecute, on the main thread, either
        // starts a CoreInitTask or reports the status as an error.
        checkTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voidArr) {
                final int checkCoreStatus = checkCoreStatus();
                LogUtil.debug(TAG, "Time of checkCoreStatusInternal: " + (SystemClock.elapsedRealtime() - getInitStartTime()) + " ms");
                int i = checkCoreStatus;
                // Status 1 still needs the core classes preloaded. A preload failure or a
                // cancellation by the waiting caller turns it into 31 before coreAvailable is set
                // or the latch released.
                if (checkCoreStatus == 1) {
                    if (!WebViewHooker.preloadTblClass()) {
                        return 31;
                    }
                    if (isCheckTaskCancelled()) {
                        return 31;
                    }
                    if (!isCheckTaskCancelled()) {
                        setCoreAvailable(true);
                        releaseLatch(getCheckLatch());
                    }
                    // The latch is released before provider hooking and pre-init, so a caller in
                    // isCoreReady is not held up by them. A hook failure changes the result to 12,
                    // which onPostExecute reports as an error.
                    if (!isPreInitDisabled()) {
                        if (WebViewHooker.hookProviderSync(true)) {
                            startPreInit(true);
                        } else {
                            i = 12;
                        }
                    }
                    setCoreAvailable(true);
                } else {
                    // Any other status releases the latch while coreAvailable is still false, so
                    // waitForCheckCompletion returns false without waiting out its timeout.
                    if (!isCheckTaskCancelled()) {
                        releaseLatch(getCheckLatch());
                    }
                }
                // Statuses 5 and 32 are the ones checkCoreStatusInternal returns for rejected
                // files, so the core root is deleted. The saved version is reset to 0 only if that
                // deletion succeeds.
                if ((i == 5) || (i == 32)) {
                    LogUtil.error(TAG, "Core files invalid, will clear");
                    CoreEnv.coreVersion = 0;
                    if (FileUtils2.deletePath(CoreEnv.getCoreRootDir())) {
                        CoreEnv.saveCoreVersionCode(0);
                    }
                }
                return Integer.valueOf(i);
            }

            @Override
            protected void onPostExecute(Integer num) {
                // Secondary processes never start core initialization; they only report a non-1
                // status as an init error.
                if (isSecondaryProcess()) {
                    if (num != 1) {
                        sdkInitError(num);
                        return;
                    }
                    return;
                }
                if (getCoreManager() != null) {
                    SdkDelegate delegate = getCoreManager();
                    int status = num;
                    CoreInitializer initializer = new CoreInitializer();
                    initializer.delegate = delegate;
                    if (!initializer.started) {
                        AsyncTask<Void, Integer, Integer> runningTask = CoreInitTask.runningTask;
                        // No new InitTask starts while the running CoreInitTask is an init,
                        // install or download task, so core work never overlaps.
                        boolean busy = runningTask instanceof CoreInitTask.InitTask
                                || runningTask instanceof CoreInitTask.InstallTask
                                || runningTask instanceof CoreInitTask.DownloadTask;
                        if (!busy) {
                            // For example, status 5 from a failed file check goes to
                            // notifyInitError, while status 1 starts an InitTask whose listener
                            // belongs to this initializer.
                            if (status > 1) {
                                LogUtil.debug("TBLSdk.Init", "Sync init failed, " + status);
                                delegate.notifyInitError(status);
                            } else {
                                LogUtil.debug("TBLSdk.Init", "Initialized by TBLInitializer");
                                CoreInitializer.InitListener listener = initializer.new InitListener();
                                CoreInitTask.InitTask initTask = new CoreInitTask.InitTask();
                                initTask.listener = listener;
                                initTask.execute();
                            }
                        } else {
                            LogUtil.debug("TBLSdk.Init", "Other initialization or download is proceeding");
                        }
                    }
                }
            }

            @Override
            protected void onCancelled(Integer num) {
                LogUtil.debug(TAG, "Check task was cancelled for time out: " + num);
            }
        }.execute();
    }

    /**
     * Posts instead of calling directly, so onCoreReady reaches the host on the main thread.
     */
    private static synchronized void notifyCoreReadyOnMain() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getUpdateVersionCode() == 8) {
                    setUpdateVersionCode(0);
                } else if (getInitCallback() != null) {
                    getInitCallback().onCoreReady();
                }
            }
        });
    }

    /**
     * Reached from both the shared-mode path and the check-latch path. It reports the time since
     * initStartTime as event 0 after running the internal callback.
     */
    public static void sdkCoreReady() {
        long j = SystemClock.elapsedRealtime() - initStartTime;
        LogUtil.info(TAG, "Time of core ready: " + j + " ms");
        if (sdkCallback != null) {
            sdkCallback.onCoreReady();
        }
        EventReporter.reportEvent(0, String.valueOf(j));
    }

    public static void sdkInitError(int i) {
        if (sdkCallback != null) {
            sdkCallback.onInitError(i);
        }
    }

    public static void sdkInitFinish() {
        if (sdkCallback != null) {
            sdkCallback.onInitFinish();
        }
    }

    public static void setLogHook(ILog iLog) {
        logImpl = iLog;
    }

    /**
     * The path is stored and the update thread started before apkSetTime is stamped.
     * startUpdateThread does nothing unless this is the main process.
     */
    public static void setTBLApkPath(String str) {
        CoreEnv.localApkPath = str;
        LogUtil.debug("TBLSdk.EnvUtils", "Set TBL APK path to: " + CoreEnv.localApkPath);
        startUpdateThread();
        apkSetTime = SystemClock.elapsedRealtime();
    }

    public static void setTBLApkUrl(String str) {
        CoreEnv.tblApkUrl = str;
        LogUtil.debug("TBLSdk.EnvUtils", "Set TBL APK download URL to: " + CoreEnv.tblApkUrl);
        startUpdateThread();
        apkSetTime = SystemClock.elapsedRealtime();
    }

    /**
     * Setting this before initTBLEnvironment skips automatic process-name detection. A name
     * containing ':' then marks the process as secondary, unless it is one of the two TBL service
     * processes.
     */
    public static void setUseWebViewProcessName(java.lang.String str) {
        processName = str;
    }

    /**
     * Runs on the main thread and creates at most one TblUpdater per delegate, reusing it on later
     * calls.
     */
    private static void initTblWebViewOnMain() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCoreManager() != null) {
                    SdkDelegate delegate = getCoreManager();
                    if (delegate.updater == null) {
                        delegate.updater = new TblUpdater(delegate, delegate.context);
                    }
                    delegate.updater.startUpdate();
                }
            }
        });
    }

    private static synchronized void notifyInitFinishOnMain() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getInitCallback() != null) {
                    getInitCallback().onInitFinish();
                }
            }
        });
    }

    /**
     * Repeated calls with the same value return early, so only real changes are logged.
     */
    public static void useSystemWebView(boolean z) {
        if (usingSystemWebView == z) {
            return;
        }
        usingSystemWebView = z;
        LogUtil.info(TAG, "useSystemWebView: " + usingSystemWebView);
    }

    /**
     * Used in shared mode. CoreWrapper.init is tried only while no pending instance exists; on
     * status 1 the new instance moves to pendingInstance, and a null instance throws
     * IllegalStateException. When a pending instance already exists the result is -1, which is
     * reported as an init error. Success also needs the provider hook, and only then is coreReady
     * set and readiness reported.
     */
    private static boolean initCoreWrapper() {
        int init;
        if (coreReady) {
            return true;
        }
        if (CoreWrapper.pendingInstance == null) {
            init = CoreWrapper.init();
            if (init == 1) {
                LogUtil.debug("TBLSdk.CoreWrapper", "Try to init core instance");
                CoreWrapper ic = CoreWrapper.instance;
                if (ic == null) {
                    throw new IllegalStateException("Init core instance failed!");
                }
                CoreWrapper.pendingInstance = ic;
                CoreWrapper.instance = null;
            }
        } else {
            init = -1;
        }
        if (init == 1) {
            if (!WebViewHooker.hookProviderSync(false)) {
                return false;
            }
            coreReady = true;
            sdkCoreReady();
            return true;
        }
        sdkInitError(init);
        return false;
    }

    private static void countDownUpdateLatch() {
        countDownSafely(updateLatch);
    }

    /**
     * Waits at most 300 ms for the check task. On timeout it cancels the task, reports error 27
     * and returns false. An interruption or other exception is only logged, after which the result
     * comes from coreAvailable. A null latch, as before initCore runs, skips the wait.
     */
    private static boolean waitForCheckCompletion() {
        if (coreReady) {
            return true;
        }
        try {
            if (checkLatch != null && !checkLatch.await(300L, TimeUnit.MILLISECONDS)) {
                LogUtil.warn(TAG, "mCheckLatch await timeout");
                if (checkTask != null) {
                    checkTask.cancel(true);
                }
                sdkInitError(27);
                return false;
            }
        } catch (Exception e) {
            LogUtil2.logError("waitForCheckCompletion exception: ", e, TAG);
        }
        if (coreAvailable) {
            coreReady = true;
            sdkCoreReady();
            return true;
        }
        coreReady = false;
        return false;
    }

    /**
     * Each call starts a new HandlerThread that blocks on updateLatch, so the update begins only
     * after notifyUpdateDone or an init error. If updateLatch is still null, the update starts at
     * once.
     */
    private static void startUpdateThread() {
        if (TextUtils.isEmpty(processName)) {
            LogUtil.error(TAG, "Must call initTBLEnvironment first");
            return;
        }
        // A name containing ':' is a sub-process, so core updates only run in the main process.
        if ((processName == null) || processName.contains(":")) {
            LogUtil.warn(TAG, "Only could update TBL core in main process");
            return;
        }
        HandlerThread handlerThread = new HandlerThread("tbl_update_thread");
        handlerThread.start();
        new Handler(handlerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getUpdateLatch() != null) {
                        getUpdateLatch().await();
                    }
                } catch (Exception e) {
                    LogUtil2.logError("waitForUpdateTBLCore exception: ", e, TAG);
                }
                startWebViewInit();
            }
        });
    }

    /**
     * Releases updateLatch, which lets a waiting update thread go on to start TblUpdater.
     */
    public static void notifyUpdateDone() {
        countDownUpdateLatch();
    }

    public static void dispatchCoreReady() {
        notifyCoreReadyOnMain();
    }

    public static boolean setCoreAvailable(boolean z) {
        coreAvailable = z;
        return z;
    }

    /**
     * The flag is passed unchanged to WebViewStartup.start. The start time taken here feeds the
     * timing log on success.
     */
    private static void preInitTBLWebView(final boolean z) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        if (preInitStarted) {
            LogUtil.warn(TAG, "preInitTBLWebView already start");
        } else {
            preInitStarted = true;
            WebViewStartup.start(new StartupCallback() {
                @Override
                public void onFailure() {
                    LogUtil.error(TAG, "preInitTBLWebView fail");
                }

                @Override
                public void onSuccess() {
                    LogUtil.info(TAG, "preInitTBLWebView succ");
                    long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
                    LogUtil.debug(TAG, "Time of preInitTBLWebView: " + elapsedRealtime2 + " ms");
                    if (getLogger() != null) {
                        // The call detail check runs only when the host has supplied a logger.
                        CallDetailChecker.check();
                    }
                }
            }, z);
        }
    }

    public static void startPreInit(boolean z) {
        preInitTBLWebView(z);
    }

    public static void reportInitError(int i) {
        postInitError(i);
    }

    public static void releaseLatch(CountDownLatch countDownLatch) {
        countDownSafely(countDownLatch);
    }

    /**
     * A null latch is ignored and countDown exceptions are only logged, so callers can release
     * latches that initCore has not created yet.
     */
    private static void countDownSafely(CountDownLatch countDownLatch) {
        if (countDownLatch != null) {
            try {
                countDownLatch.countDown();
            } catch (Exception e) {
                LogUtil2.logError("Invoke countDown exception: ", e, TAG);
            }
        }
    }

    /**
     * Installs the logger first so the common setup can hand it to Logger.
     */
    public static void initTBLEnvironment(Application application, TBLSdkInitCallback tBLSdkInitCallback, ILog iLog) {
        logImpl = iLog;
        initTBLEnvironment(application, tBLSdkInitCallback);
    }

    /**
     * Error 8 is not passed to the host. It is stored in updateVersionCode instead, and the next
     * core-ready post clears it to 0 in place of calling onCoreReady. Any other code reaches
     * onInitError on the main thread.
     */
    private static synchronized void postInitError(final int i) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (i == 8) {
                    setUpdateVersionCode(i);
                } else if (getInitCallback() != null) {
                    getInitCallback().onInitError(i);
                }
            }
        });
    }

    /**
     * Works in order: resolve or classify the process name, decide whether this process runs
     * initCore, and otherwise handle the two TBL service processes. A null application reports
     * error 26 after the ISA check. An empty process name reports 25 unless CoreEnv allows setup
     * without one.
     */
    public static void initTBLEnvironment(Application application, TBLSdkInitCallback tBLSdkInitCallback) {
        if (logImpl != null) {
            Logger.getInstance().setLoggerImpl(logImpl);
        }
        boolean z = false;
        // Debug logging follows the application's debuggable flag, which is the bit with value 2
        // in ApplicationInfo.flags.
        LogUtil.debugMode = (application != null) && ((application.getApplicationInfo().flags & 2) != 0);
        LogUtil.info(TAG, "Runtime Environment API:" + Build.VERSION.SDK_INT);
        LogUtil.info(TAG, "TBL sdk info: _2.0.0.14");
        initStartTime = SystemClock.elapsedRealtime();
        initCallback = tBLSdkInitCallback;
        applicationContext = application;
        Boolean l = CoreEnv.is64Bit();
        // A null ISA result forces the system WebView, which makes the main setup branch below
        // return early.
        if (l == null) {
            LogUtil.error(TAG, "Failed to get target ISA, use sys WebView");
            forceUseSystemWebView();
        } else {
            LogUtil.debug(TAG, "Target ISA is: " + (l ? "arm64" : "arm"));
        }
        if (application == null) {
            LogUtil.error(TAG, "The Application Context is null!!!");
            sdkInitError(26);
            return;
        }
        LogUtil.info("TBLSdk.ContextUtils", "setApplication: " + application);
        ContextUtil.appContext = application;
        // Falls back in order: cached ProcessUtil name, Application.getProcessName,
        // ActivityThread.currentProcessName by reflection, a pid match among running app
        // processes, then /proc/<pid>/cmdline. Each result is cached in ProcessUtil.processName.
        if (TextUtils.isEmpty(processName)) {
            Context appContext = ContextUtil.appContext;
            String currentProcessName;
            if (!TextUtils.isEmpty(ProcessUtil.processName)) {
                currentProcessName = ProcessUtil.processName;
            } else {
                ProcessUtil.processName = Application.getProcessName();
                if (!TextUtils.isEmpty(ProcessUtil.processName)) {
                    currentProcessName = ProcessUtil.processName;
                } else {
                    String nameFromThread;
                    try {
                        nameFromThread = (String) Class.forName("android.app.ActivityThread")
                                .getMethod("currentProcessName").invoke(null);
                    } catch (Exception e) {
                        LogUtil2.logError("Invoke getProcessNameByActivityThread exception: ", e, "TBLSdk.ProcessUtils");
                        nameFromThread = null;
                    }
                    ProcessUtil.processName = nameFromThread;
                    if (!TextUtils.isEmpty(ProcessUtil.processName)) {
                        currentProcessName = ProcessUtil.processName;
                    } else {
                        int myPid = android.os.Process.myPid();
                        LogUtil.info("TBLSdk.ProcessUtils", "Invoke getProcessNameByActivityManager");
                        String nameFromManager = null;
                        if (appContext != null) {
                            try {
                                ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
                                if (activityManager != null) {
                                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                                    if (runningAppProcesses != null) {
                                        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                                            if (info.pid == myPid) {
                                                nameFromManager = info.processName;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil2.logError("Invoke getProcessNameByActivityManager exception: ", e, "TBLSdk.ProcessUtils");
                            }
                        }
                        ProcessUtil.processName = nameFromManager;
                        if (!TextUtils.isEmpty(ProcessUtil.processName)) {
                            currentProcessName = ProcessUtil.processName;
                        } else {
                            LogUtil.info("TBLSdk.ProcessUtils", "Invoke getProcessNameByReadFile");
                            // Last resort. The file contents are trimmed and used even if empty,
                            // and the empty-name check below handles that case.
                            ProcessUtil.processName = FileUtils2.readFile("/proc/" + myPid + "/cmdline").trim();
                            currentProcessName = ProcessUtil.processName;
                        }
                    }
                }
            }
            processName = currentProcessName;
        } else if ((processName == null) || processName.contains(":")) {
            if ((processName == null) || (!processName.contains(":tbl_privileged_process") && !processName.contains(":tbl_sandboxed_process"))) {
                secondaryProcess = true;
                LogUtil.debug(TAG, "This is secondary process");
            }
        }
        LogUtil.info(TAG, "Current process name: " + processName);
        // Without a name, setup can still start if CoreEnv allows it. This path sets initStarted,
        // so the main-process branch below cannot start it a second time.
        if (TextUtils.isEmpty(processName)) {
            LogUtil.error(TAG, "Failed to get process name!!!");
            if (CoreEnv.allowInitWithoutProcessName() && !initStarted) {
                initStarted = true;
                refreshPreInitFlag();
                initCore();
            } else {
                sdkInitError(25);
            }
        }
        // A ':Launcher' process under pre-init restriction is treated as secondary, so it runs
        // initCore but only reads the saved version.
        if (!secondaryProcess && (processName != null) && processName.contains(":Launcher") && CoreEnv.isPreInitRestricted()) {
            secondaryProcess = true;
        }
        // Setup runs in the main process (no ':' in the name) and in secondary processes. For
        // example, 'app' qualifies, and 'app:remote' set beforehand qualifies as secondary. A
        // detected 'app:remote' qualifies for neither and is logged as unknown.
        if (((processName != null) && !processName.contains(":")) || secondaryProcess) {
            z = true;
        }
        if (z && !initStarted) {
            // A forced system WebView returns before initStarted is set, so nothing starts in this
            // process.
            if (isForceUseSystemWebView()) {
                LogUtil.warn(TAG, "Force to use system WebView");
                return;
            }
            initStarted = true;
            refreshPreInitFlag();
            initCore();
        } else if ((processName == null) || (!processName.contains(":tbl_privileged_process") && !processName.contains(":tbl_sandboxed_process"))) {
            LogUtil.debug(TAG, "Unknown process for sdk, do nothing!!!");
        } else {
            // Only the two TBL service processes reach this branch. A false result or an exception
            // from the call below is only logged, and the time it took is logged either way.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            try {
                if (!androidx.webkit.internal.c.b(application)) {
                    LogUtil.error("TBLSdk.ContextUtils", "PatchClassLoaderUtils patch failed!");
                }
            } catch (Exception e) {
                LogUtil2.logError("hookClassLoader exception, ", e, "TBLSdk.ContextUtils");
            }
            LogUtil.info(TAG, "Time of hook classloader: " + (SystemClock.elapsedRealtime() - elapsedRealtime) + " ms");
        }
    }

}
