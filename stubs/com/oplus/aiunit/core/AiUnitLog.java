// Stand-in for the AI unit SDK's logger (outside code, not in the tree): the one member that the first commit's
// YUVImageJNI calls, writing to the Android log.
package com.oplus.aiunit.core;

import android.util.Log;

public final class AiUnitLog {
    private AiUnitLog() {
    }

    public static void logError(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString(), e);
    }
}
