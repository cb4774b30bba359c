/*
 * Passes on only messages above VERBOSE: debug, info, warn, error and assert go on, and verbose
 * stops here.
 */
package com.oplus.note.logger.internal;

import android.util.Log;

import com.oplus.note.logger.LogSink;

/**
 * Drops verbose messages; every other priority is handed on.
 */
public final class ReleaseFilter extends LogSink {
    @Override
    public void handle(int priority, String tag, String msg) {
        if (priority > Log.VERBOSE) {
            super.handle(priority, tag, msg);
        }
    }
}
