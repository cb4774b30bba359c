package com.oplus.note.logger.internal;

import com.oplus.note.logger.LogSink;

import kotlin.jvm.functions.Function0;

/**
 * A logger whose message is built only when it is written: the caller hands a function.
 */
public final class InternalLogger extends LogSink {
    private static final String TAG = "Notes";

    public void d(Function0<String> message) {
        handle(3, TAG, message.invoke());
    }
}
