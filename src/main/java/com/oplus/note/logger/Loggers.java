package com.oplus.note.logger;

/**
 * The loggers of the note view under the names that the code uses.
 */
public final class Loggers {
    public static final Logger DEFAULT = LoggerTags.appDefault;
    /**
     * NOTE_VIEW goes to the notes logger, DEFAULT to the app default.
     */
    public static final Logger NOTE_VIEW = LoggerTags.notes;

    private Loggers() {
    }
}
