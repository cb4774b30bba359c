/*
 * Entry point for callers: level methods map to Android log priorities, and optional throwables
 * are appended as stack traces. log() adds the tag prefix before handing off to the first link.
 * LoggerBuilder must set mNext first; otherwise any call throws a NullPointerException.
 */
package com.coloros.cloud.logging;

import android.util.Log;

public class WrapperLogger extends AbstractWrapperLogger {

    /**
     * A null prefix means tags pass through unchanged.
     */
    private final String mTagPrefix;

    public WrapperLogger() {
        this.mTagPrefix = null;
    }

    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /** A message under the prefix alone, without a tag of its own. */
    public void d(String msg) {
        log(Log.DEBUG, "", msg);
    }

    public void e(String msg) {
        log(Log.ERROR, "", msg);
    }

    public void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public void log(int priority, String tag, String message) {
        // Example: prefix "Notes" and tag "Sync" give "Notes Sync"; an empty tag gives "Notes "
        // with a trailing space.
        String concatTag = mTagPrefix == null ? tag : mTagPrefix + " " + tag;
        // A null message is sent on as the text "null".
        mNext.log(priority, concatTag, message == null ? "null" : message);
    }

    public void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public void d(String tag, String msg, Throwable throwable) {
        // The stack trace follows the message on a new line.
        log(Log.DEBUG, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public void e(String tag, String msg, Throwable throwable) {
        log(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public void i(String tag, String msg, Throwable throwable) {
        log(Log.INFO, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public void v(String tag, String msg, Throwable throwable) {
        log(Log.VERBOSE, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public void w(String tag, String msg, Throwable throwable) {
        log(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public void w(String tag, Throwable throwable) {
        // Sends no message text, only the trace.
        log(Log.WARN, tag, Log.getStackTraceString(throwable));
    }

    public WrapperLogger(String tagPrefix) {
        this.mTagPrefix = tagPrefix;
    }

}
