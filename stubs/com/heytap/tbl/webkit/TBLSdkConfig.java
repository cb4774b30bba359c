package com.heytap.tbl.webkit;

/**
 * Stand-in for the TBL web kernel SDK's host configuration (the SDK is not to be had): the host hands it a
 * callback for the SDK's events; this app registers none, so the SDK's reporter drops its events.
 * Called members only.
 */
public final class TBLSdkConfig {
    private static TBLReportCallback reportCallback;

    private TBLSdkConfig() {
    }

    public interface TBLReportCallback {
        void reportInfo(int eventId, String data);
    }

    public static TBLReportCallback getReportCallback() {
        return reportCallback;
    }
}
