package com.oplus.note.logger;

/**
 * The default logger under the name that the code uses.
 */
public final class LogTag {
    public static final Logger APP_DEFAULT = LoggerTags.appDefault;

    private LogTag() {
    }
}
