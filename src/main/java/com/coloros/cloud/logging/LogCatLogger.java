/*
 * Chain end: prints to the Android log and never forwards to mNext.
 */
package com.coloros.cloud.logging;

import android.util.Log;

public class LogCatLogger extends LinkedLogger {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
