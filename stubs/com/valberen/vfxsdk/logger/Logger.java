package com.valberen.vfxsdk.logger;

import android.util.Log;

/**
 * Stand-in for the doodle engine SDK's logger (the SDK is not to be had), as the TBL SDK's
 * {@code com.heytap.tbl.webkit.LogUtil2.logDebug} calls it: writes to the platform log. Called members only.
 */
public class Logger {
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
