package com.heytap.common.util;

import android.util.Log;

/**
 * Stand-in for the vendor common library's logger that the TBL web kernel SDK's files call (the library is
 * not to be had): writes to the platform log. Called members only.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
