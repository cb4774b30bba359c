/*
 * Filter link that forwards a message only if the instance is enabled and the priority meets a
 * threshold shared by the whole process.
 */
package com.oplus.cloud.logging;

import android.util.Log;

import com.oplus.note.compat.os.SystemPropertiesCompat;

public class SwitchLogger extends LinkedLogger {
    private static final String TAG = "SwitchLogger";
    private final boolean enable;
    private static int sLevel = Log.VERBOSE;
    static {
        String panic = "";
        String enableStr = "";
        try {
            panic = SystemPropertiesCompat.f().c("persist.sys.assert.panic");
        } catch (Exception e) {
            Log.e(TAG,"SwitchLogger init failed:",e);
        }
        try {
            enableStr = SystemPropertiesCompat.f().c("persist.sys.assert.enable");
        } catch (Exception e) {
            Log.e(TAG,"SwitchLogger init failed:",e);
        }

        Log.i("LogMsg", panic + " mtk " + enableStr);
        // The threshold is read once per process: unless either property is "true" (in any case),
        // it rises from VERBOSE to WARN. A failed read leaves "", which also gives WARN.
        if (!"true".equalsIgnoreCase(panic) && !"true".equalsIgnoreCase(enableStr)) {
            sLevel = Log.WARN;
        }
    }

    public SwitchLogger() {
        this(true);
    }

    public SwitchLogger(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void log(int priority, String tag, String message) {
        // Example: with the WARN threshold, DEBUG (3) is dropped and ERROR (6) passes.
        if (enable && priority >= sLevel) {
            mNext.log(priority, tag, message);
        }
    }
}
