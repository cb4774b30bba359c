package com.oplus.note.logger;

import android.util.Log;

/**
 * {@code Logger} forwards log messages to a {@link LogSink} chain.
 * <p>
 * Each {@code Logger} can be initialized with a specific tag, which is then prefixed to the tag
 * of every log message.
 */
public final class Logger extends LogSink {
    /**
     * Prefix joined to each message tag with a space, or null to pass tags through unchanged.
     */
    public final String tag;

    /**
     * Creates a logger without a tag prefix.
     */
    public Logger() {
        this(null);
    }

    /**
     * Creates a logger whose tag is prefixed to every message tag.
     *
     * @param tag The tag prefix, or {@code null} for none.
     */
    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Logs a debug message.
     *
     * @param tag The tag for the log message.
     * @param msg The log message.
     */
    public final void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    /**
     * Logs a debug message along with a {@link Throwable}.
     *
     * @param tag The tag for the log message.
     * @param msg The log message.
     * @param t   The {@link Throwable} to be logged.
     */
    public final void debugWithThrowable(String tag, String msg, Throwable t) {
        // The stack trace is appended after a newline, so the message and trace stay in one log
        // entry.
        log(Log.DEBUG, tag, msg + "\n" + Log.getStackTraceString(t));
    }

    /**
     * Logs an error message.
     *
     * @param tag The tag for the log message.
     * @param msg The log message.
     */
    public final void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * Logs an error message along with a {@link Throwable}.
     *
     * @param tag The tag for the log message.
     * @param msg The log message.
     * @param t   The {@link Throwable} to be logged.
     */
    public final void errorWithThrowable(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(t));
    }

    /**
     * Logs a message with the specified priority and tag.
     *
     * @param priority The priority of the log message.
     * @param tag      The tag for the log message.
     * @param msg      The log message.
     */
    public final void log(int priority, String tag, String msg) {
        String prefixedTag;
        // The sink chain is held in the inherited field next and must be set before any log call,
        // or this throws NullPointerException.
        LogSink sink = this.next;
        String prefix = this.tag;
        if (prefix != null) {
            // With prefix "Notes" and tag "Sync" the tag becomes "Notes Sync".
            prefixedTag = prefix + " " + tag;
        } else {
            prefixedTag = tag;
        }
        // A null message is replaced by the text "null" so sinks never receive null.
        if (msg == null) {
            msg = "null";
        }
        sink.handle(priority, prefixedTag, msg);
    }

    /**
     * Logs a warning message along with a {@link Throwable}.
     *
     * @param tag The tag for the log message.
     * @param msg The log message.
     * @param t   The {@link Throwable} to be logged.
     */
    public final void warnWithThrowable(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(t));
    }

    public final void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public final void printLog(int priority, String tag, String msg) {
        log(priority, tag, msg);
    }

    public final void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public final void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public final void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public final void d(String tag, String msg, Throwable t) {
        debugWithThrowable(tag, msg, t);
    }

    public final void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public final void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public final void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public final void w(String tag, String msg, Throwable t) {
        warnWithThrowable(tag, msg, t);
    }

    public final void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public final void warning(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public final void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public final void e(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    public final void error(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    public final void logError(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public final void logError(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    public final void logException(String tag, String msg, Throwable t) {
        errorWithThrowable(tag, msg, t);
    }

    /** Debug log whose message is built only when it is written. */
    public final void d(String tag, kotlin.jvm.functions.Function0<String> msg) {
        log(Log.DEBUG, tag, msg.invoke());
    }

    /** Info log whose message is built only when it is written. */
    public final void i(String tag, kotlin.jvm.functions.Function0<String> msg) {
        log(Log.INFO, tag, msg.invoke());
    }
}
