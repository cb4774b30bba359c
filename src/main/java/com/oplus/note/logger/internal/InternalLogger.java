/*
 * Logs a debug message under the tag "Notes". d calls the given function at once for the text and
 * hands it to the rest of the chain through handle.
 */
package com.oplus.note.logger.internal;

import android.util.Log;

import com.oplus.note.logger.LogSink;

import kotlin.jvm.functions.Function0;

/**
 * A logger whose message is built only when it is written: the caller hands a function.
 */
public final class InternalLogger extends LogSink {
    private static final String TAG = "Notes";

    public void d(Function0<String> message) {
        handle(Log.DEBUG, TAG, message.invoke());
    }
}
