package com.oplus.note.logger;

/**
 * The note screens' loggers under the names that the code uses; each is one of {@link LoggerTags}.
 */
public final class NoteLogger {
    /**
     * All eight names are the same logger, LoggerTags.appDefault.
     */
    public static final Logger main = LoggerTags.appDefault;
    public static final Logger log = LoggerTags.appDefault;
    public static final Logger logger = LoggerTags.appDefault;
    public static final Logger instance = LoggerTags.appDefault;
    public static final Logger defaultLogger = LoggerTags.appDefault;
    public static final Logger DEFAULT = LoggerTags.appDefault;
    public static final Logger BASIC = LoggerTags.appDefault;
    public static final Logger basic = LoggerTags.appDefault;

    private NoteLogger() {
    }

    /**
     * Passes the caller's tag and message to main, the app default logger.
     */
    public static void d(String tag, String msg) {
        main.d(tag, msg);
    }
}
