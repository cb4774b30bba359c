package com.platform.usercenter.common.util;

import android.util.Log;

/** Stand-in for the user-centre account SDK (outside code): its logger; sensitive lines ("s") are not written. */
public final class AcLogUtil {
    private AcLogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void s(String tag, String msg) {
    }
}
