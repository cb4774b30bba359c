/*
 * Gates the chain: a message passes only if this instance is enabled and its priority meets a
 * process-wide threshold. That threshold is read once from two system properties.
 */
package com.coloros.cloud.logging;

import android.util.Log;

import com.coloros.forcealertcomponent.SystemProperties;
import properties.PropertyException;

public class SwitchLogger extends LinkedLogger {

    private static final String TAG = "SwitchLogger";
    private static int sLevel = Log.VERBOSE;

    private final boolean enable;

    static {
        String assertPanic = "";
        String assertEnable = "";
        try {
            assertPanic = SystemProperties.get("persist.sys.assert.panic");
        } catch (PropertyException e) {
            Log.e(TAG, "SwitchLogger init failed:", e);
        }
        try {
            assertEnable = SystemProperties.get("persist.sys.assert.enable");
        } catch (PropertyException e) {
            Log.e(TAG, "SwitchLogger init failed:", e);
        }
        Log.i("LogMsg", assertPanic + " mtk " + assertEnable);
        if (!"true".equalsIgnoreCase(assertPanic) && !"true".equalsIgnoreCase(assertEnable)) {
            sLevel = Log.WARN;
        }
    }

    public SwitchLogger(){
        this(true);
    }

    @Override
    public void log(int priority, String tag, String message) {
        // Example: with a WARN threshold, d() at DEBUG is dropped while w() and e() are forwarded.
        if (enable && priority >= sLevel) {
            mNext.log(priority, tag, message);
        }
    }

    public SwitchLogger(boolean enable){
        this.enable = enable;
    }

}
