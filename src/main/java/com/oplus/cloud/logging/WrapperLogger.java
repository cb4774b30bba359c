/*
 * Front of a chain that callers log through. Each level method, with or without a Throwable,
 * funnels into log, which adjusts the tag and message and passes them to mNext. mNext must be set,
 * by LoggerBuilder or setNext, before the first call.
 */
package com.oplus.cloud.logging;

import android.util.Log;

public class WrapperLogger extends AbstractWrapperLogger {
    private final String mTagPrefix;

    public WrapperLogger() {
        this(null);
    }

    public WrapperLogger(String tagPrefix) {
        mTagPrefix = tagPrefix;
    }

    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public void d(String tag, String msg, Throwable tr) {
        // The Throwable overloads put the stack trace on a new line after the message; here a null
        // msg becomes "null" through string concatenation.
        log(Log.DEBUG, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public LinkedLogger getNext() {
        return mNext;
    }

    public void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public void log(int priority, String tag, String message) {
        if (mTagPrefix != null) {
            // Example: prefix "Notes" and tag "Sync" give "Notes Sync"; a null prefix leaves the
            // tag as given.
            tag = mTagPrefix + " " + tag;
        }
        // Replacing null means every later link receives a non-null message.
        if (message == null) {
            message = "null";
        }
        mNext.log(priority, tag, message);
    }

    public void setNext(LinkedLogger linkedLogger) {
        mNext = linkedLogger;
    }

    public void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public void v(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public void w(String tag, Throwable t) {
        log(Log.WARN, tag, Log.getStackTraceString(t));
    }
}
