/*
 * Writes to the Android log with Log.println. Since it never calls super, any sink linked after it
 * gets nothing.
 */
package com.oplus.note.logger.internal;

import android.util.Log;

import com.oplus.note.logger.LogSink;

/**
 * The end of a logger's chain: writes the message to the system log.
 */
public final class LogWriter extends LogSink {
    @Override
    public void handle(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? "" : tag, msg);
    }
}
