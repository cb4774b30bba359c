/*
 * Swaps the system WebView provider for the TBL provider by writing the TBL provider into the
 * private static sProviderInstance field of android.webkit.WebViewFactory. hookProviderSync is the
 * public entry and holds the class lock. Only the first call attempts the hook, and the result is
 * kept in hooked for every later call. Each step can be aborted through throwIfCheckCancelled. A
 * failure falls back to the system WebView. preloadTblClass loads the provider class on its own
 * path and reports its timing.
 */
package com.heytap.tbl.webkit;

import android.os.SystemClock;

import com.heytap.common.util.LogUtil;
import com.oplus.tbl.webview.report.EventReporter;
import com.oplus.tbl.webview.sdk.RollbackUtils;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

class WebViewHooker {

    private static final String TAG = "TBLSdk.WebViewUtil";

    /**
     * Set on the first hookProvider call and never cleared, so a second call skips the hook and
     * returns hooked, even when the first attempt failed or found the TBL WebView not ready.
     */
    private static final AtomicBoolean hookStarted = new AtomicBoolean();

    /**
     * Volatile, so callers that hit the already-started branch read the last result written.
     */
    private static volatile boolean hooked;

    public WebViewHooker() {
    }

    /**
     * When ignoreInitFailed is true the readiness check is skipped. A not-ready return leaves
     * hooked false and skips the timing log and event report.
     */
    private static boolean hookProvider(boolean ignoreInitFailed) {
        long start = SystemClock.elapsedRealtime();
        boolean providerUpdated = false;
        if (hookStarted.getAndSet(true)) {
            LogUtil.debug(TAG, "Hook provider already started");
            return hooked;
        }
        try {
            if (!ignoreInitFailed && !isTblWebViewReady()) {
                hooked = false;
                return hooked;
            }
            WebViewFactoryProvider provider = WebViewFactory.getProvider();
            // Set only once a provider has been obtained, so the catch rolls the provider back
            // only when there is something to roll back.
            providerUpdated = true;
            throwIfCheckCancelled();

            // Replace the system WebView provider with the TBL one
            Field sProviderInstance = android.webkit.WebViewFactory.class.getDeclaredField("sProviderInstance");
            sProviderInstance.setAccessible(true);
            throwIfCheckCancelled();
            // A system provider that is already loaded is only warned about; it is still
            // overwritten on the next line.
            if (sProviderInstance.get(null) != null) {
                LogUtil.warn(TAG, "Sys WebView already launched");
            }
            sProviderInstance.set(null, provider);
            TBLSdk.useSystemWebView(false);
            hooked = true;
            LogUtil.info(TAG, "Hook webview provider succeed");
        } catch (Exception e) {
            // Any failure, including a cancelled check, switches to the system WebView, reports
            // init error 12, and leaves hooked unchanged.
            LogUtil.error(TAG, "Hook webview provider failed, " + e);
            TBLSdk.useSystemWebView(true);
            TBLSdk.sdkInitError(12);
            if (providerUpdated) {
                RollbackUtils.resetWebViewProvider();
            }
        }
        long duration = SystemClock.elapsedRealtime() - start;
        LogUtil.debug(TAG, "Time of hook webview provider: " + duration + " ms, result: " + hooked);
        // Event 11 carries the hook duration in milliseconds and is sent only on success.
        if (hooked) {
            EventReporter.reportEvent(11, String.valueOf(duration));
        }
        return hooked;
    }

    public static boolean hookProviderSync(boolean ignoreInitFailed) {
        synchronized (WebViewHooker.class) {
            return hookProvider(ignoreInitFailed);
        }
    }

    /**
     * Reports event 10 with the load time only when getWebViewProviderClass returns without
     * throwing. An exception is logged and the method returns false.
     */
    public static boolean preloadTblClass() {
        boolean completed = false;
        long start = SystemClock.elapsedRealtime();
        try {
            WebViewFactory.getWebViewProviderClass();
            completed = true;
        } catch (Exception e) {
            LogUtil2.logError("tryLoadTBLClass exception: ", e, TAG);
        }
        long duration = SystemClock.elapsedRealtime() - start;
        LogUtil.debug(TAG, "Time of pre load TBL class: " + duration + " ms, result: " + completed);
        if (completed) {
            EventReporter.reportEvent(10, String.valueOf(duration));
        }
        return completed;
    }

    private static void throwIfCheckCancelled() {
        if (TBLSdk.isCheckTaskCancelled()) {
            throw new RuntimeException("Check task timeout, stop hook");
        }
    }

    private static boolean isTblWebViewReady() {
        // Ready means the SDK is not forced onto the system WebView, and either the core is ready
        // or canUseTBLWebView allows it.
        boolean ready = !TBLSdk.isUsingSystemWebView() && (TBLSdk.isCoreReady() || TBLSdk.canUseTBLWebView());
        if (!ready) {
            LogUtil.info(TAG, "TBL WebView is not ready");
        }
        return ready;
    }
}
