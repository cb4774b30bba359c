package com.heytap.common.util;

import android.util.Log;

/**
 * Stand-in for the vendor common library's logger that the TBL web kernel SDK's files call (the library is
 * not to be had): writes to the platform log. Called members only.
 */
public final class LogUtil2 {
    private LogUtil2() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
