/*
 * Chain end that prints each message to logcat and never calls mNext.
 */
package com.oplus.cloud.logging;

import android.util.Log;

public class LogCatLogger extends LinkedLogger {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
