// Stand-in (speech SDK, outside code): the SDK's logger, to logcat.
package com.heytap.speechassist.widget;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "SpeechAssist";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
