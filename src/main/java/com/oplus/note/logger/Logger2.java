package com.oplus.note.logger;

/**
 * The default and broadcast loggers under the names that the code uses.
 */
public final class Logger2 {
    public static final Logger appDefault = LoggerTags.appDefault;
    public static final Logger notesBroadcast = LoggerTags.notesBroadcast;

    private Logger2() {
    }
}
