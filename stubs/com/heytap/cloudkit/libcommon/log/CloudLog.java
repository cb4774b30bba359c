/*
 * Forwards each level to android.util.Log, writing null messages as the text "null".
 */
package com.heytap.cloudkit.libcommon.log;

import android.util.Log;

/** Stand-in for the cloud kit SDK's logger (outside code): writes to logcat. */
public final class CloudLog {
    private CloudLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
