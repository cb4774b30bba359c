package com.heytap.tbl.webkit;

import android.util.Log;

/**
 * Stand-in for the TBL web kernel SDK's exception logger (the SDK is not to be had): writes the message and
 * the exception to the platform log under the given tag. Called members only.
 */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void logError(String msg, Exception e, String tag) {
        Log.e(tag, msg + e);
    }
}
