/*
 * Routes untagged logging calls to the next logger with a fixed tag. Each level method, and each
 * Throwable variant, funnels into log(priority, msg), which passes the message on to mNext
 * together with the tag stored at construction. The Throwable variants append a newline and the
 * stack trace text from Log.getStackTraceString.
 */
package com.coloros.cloud.logging;

import android.util.Log;

public class TagWrapperLogger extends AbstractWrapperLogger {

    private final String mTag;

    public TagWrapperLogger(String tag) {
        mTag = tag;
    }

    @Override
    public void d(String msg) {
        log(Log.DEBUG, msg);
    }

    @Override
    public void e(String msg) {
        log(Log.ERROR, msg);
    }

    @Override
    public void i(String msg) {
        log(Log.INFO, msg);
    }

    @Override
    public void log(int priority, String msg) {
        // Replaces a null message with the literal text, so the next logger never receives null as
        // the message.
        if (msg == null) {
            msg = "null";
        }
        mNext.log(priority, mTag, msg);
    }

    public String tag() {
        return mTag;
    }

    @Override
    public void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    @Override
    public void w(String msg) {
        log(Log.WARN, msg);
    }

    @Override
    public void d(String msg, final Throwable tr) {
        // For example, msg "x" yields "x", a newline and then the trace; a null msg here becomes
        // "null" through string concatenation instead.
        log(Log.DEBUG, msg + '\n' + Log.getStackTraceString(tr));
    }

    @Override
    public void e(String msg, final Throwable tr) {
        log(Log.ERROR, msg + '\n' + Log.getStackTraceString(tr));
    }

    @Override
    public void i(String msg, final Throwable tr) {
        log(Log.INFO, msg + '\n' + Log.getStackTraceString(tr));
    }

    @Override
    public void v(String msg, final Throwable tr) {
        log(Log.VERBOSE, msg + '\n' + Log.getStackTraceString(tr));
    }

    @Override
    public void w(String msg, final Throwable tr) {
        log(Log.WARN, msg + '\n' + Log.getStackTraceString(tr));
    }

    @Override
    public void w(final Throwable tr) {
        // Unlike the two-argument variants, no message or newline comes before the trace.
        log(Log.WARN, Log.getStackTraceString(tr));
    }
}
