package com.heytap.tbl.webkit;

/**
 * Stand-in for the TBL web kernel SDK's entry (the maker's own WebView kernel, not to be had): no
 * kernel is loaded, so pages run on the system WebView. Called members only. The first commit's
 * TBLSdk.java stays out of the build (see README).
 */
public final class TBLSdk {
    private TBLSdk() {
    }

    public static boolean isUsingSystemWebView() {
        return true;
    }

    /** No kernel core is installed. */
    public static int getCoreVersion() {
        return 0;
    }

    /** No kernel resource APK is installed. */
    public static int getTBLResApkVersionCode() {
        return 0;
    }

    public static String getTBLResApkAbsolutePath() {
        return null;
    }
}
