/*
 * Sends numbered events with a string payload to the host's report callback on the SDK thread
 * pool, so the callback never runs on the caller's thread. The callback is looked up once before
 * scheduling and again when the task runs.
 */
package com.oplus.tbl.webview.report;

import com.heytap.common.util.LogUtil2;
import com.heytap.tbl.webkit.ExceptionLogger;
import com.heytap.tbl.webkit.TBLSdkConfig;
import com.oplus.tbl.webview.sdk.TBLThreadPool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Reports events to the host through the report callback
 */
public final class EventReporter {

    private static final Map<Integer, Long> sEventTimeMap = new HashMap<>();

    /**
     * Returns without scheduling when no callback is registered. If the pool rejects the task, the
     * event is logged and dropped.
     */
    public static void reportEvent(final int eventId, final String data) {
        if (TBLSdkConfig.getReportCallback() == null) {
            LogUtil2.debug("TBLSdk.Reporter", "No report callback, eventId: " + eventId);
            return;
        }
        TBLThreadPool threadPool = TBLThreadPool.InstanceHolder.INSTANCE;
        Runnable reportTask = () -> reportInfoImpl(eventId, data);
        try {
            threadPool.executor.execute(reportTask);
        } catch (RejectedExecutionException e) {
            LogUtil2.error("TBLSdk.ThreadPoolExecutor", "TBLThreadPoolExecutor execute exception: " + e);
        }
    }

    /**
     * Reads the callback again because it can be cleared between scheduling and running.
     * Exceptions thrown by the callback are logged and not rethrown.
     */
    private static void reportInfoImpl(int eventId, String data) {
        final TBLSdkConfig.TBLReportCallback reportCallback = TBLSdkConfig.getReportCallback();
        if (reportCallback == null) {
            LogUtil2.warn("TBLSdk.Reporter", "Report callback is null");
            return;
        }

        try {
            reportCallback.reportInfo(eventId, data);
        } catch (Exception e) {
            ExceptionLogger.logError("reportInfoImpl exception: ", e, "TBLSdk.Reporter");
        }
    }
}
