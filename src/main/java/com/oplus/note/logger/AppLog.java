package com.oplus.note.logger;

/**
 * The default logger under the name that the code uses.
 */
public final class AppLog {
    /**
     * All three names are the same logger, LoggerTags.appDefault.
     */
    public static final Logger logger = LoggerTags.appDefault;
    public static final Logger DEFAULT = LoggerTags.appDefault;
    public static final Logger debugLogger = LoggerTags.appDefault;

    private AppLog() {
    }
}
