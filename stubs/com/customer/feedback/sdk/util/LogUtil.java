package com.customer.feedback.sdk.util;

import android.util.Log;

/** Stand-in for the feedback SDK's logger (outside code): writes to logcat. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
