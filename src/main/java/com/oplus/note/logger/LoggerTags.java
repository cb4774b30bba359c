package com.oplus.note.logger;

import com.oplus.note.logger.internal.InternalLogger;
import com.oplus.note.logger.internal.FileSink;
import com.oplus.note.logger.internal.LogWriter;
import com.oplus.note.logger.internal.LogLevelFilter;
import com.oplus.note.logger.internal.ReleaseFilter;
import com.oplus.note.logger.internal.TagPrefixer;

/**
 * Predefined loggers used throughout the application.
 * Each logger is built with its own chain of sinks.
 */
public final class LoggerTags {
    /**
     * Logger dedicated to recording speech recognition events.
     */
    public static final Logger speechRecognized = (Logger) LogSink.chain(new Logger("SpeechRecognized"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * General-purpose untagged logger with additional sinks.
     */
    public static final Logger general = (Logger) LogSink.chain(new Logger(), new LogLevelFilter(false),
            new TagPrefixer(), new ReleaseFilter(), new FileSink(), new LogWriter());

    /**
     * Logger for cloud operations.
     */
    public static final Logger notesCloud = (Logger) LogSink.chain(new Logger("NotesCloud"),
            new LogLevelFilter(false), new LogWriter());

    /**
     * Logger for data migration within the app.
     */
    public static final Logger notesMigration = (Logger) LogSink.chain(new Logger("NotesMigration"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger for RedNote migration.
     */
    public static final Logger redNoteMigration = (Logger) LogSink.chain(new Logger("RedNoteMigration"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger for general notes behavior.
     */
    public static final Logger notes = (Logger) LogSink.chain(new Logger("Notes"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Untagged logger with level filtering enabled.
     */
    public static final Logger appDefault = (Logger) LogSink.chain(new Logger(),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger backed by {@link InternalLogger}.
     */
    public static final InternalLogger internalTag = (InternalLogger) LogSink.chain(new InternalLogger(),
            new LogLevelFilter(false), new LogWriter());

    /**
     * Another untagged logger with level filtering enabled.
     */
    public static final Logger fallback = (Logger) LogSink.chain(new Logger(),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger tagged "Notes.CLOUDKIT".
     */
    public static final Logger notesCloudKit = (Logger) LogSink.chain(new Logger("Notes.CLOUDKIT"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger tagged "Notes.OPS".
     */
    public static final Logger notesOps = (Logger) LogSink.chain(new Logger("Notes.OPS"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger tagged "Notes.THIRDLOG".
     */
    public static final Logger notesThirdLog = (Logger) LogSink.chain(new Logger("Notes.THIRDLOG"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger tagged "Notes.BR".
     */
    public static final Logger notesBroadcast = (Logger) LogSink.chain(new Logger("Notes.BR"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger for Notes network activity.
     */
    public static final Logger notesNetwork = (Logger) LogSink.chain(new Logger("Notes.Network"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger tagged "Notes.TSAVE".
     */
    public static final Logger notesTextSave = (Logger) LogSink.chain(new Logger("Notes.TSAVE"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger tagged "Notes.PSAVE".
     */
    public static final Logger notesPictureSave = (Logger) LogSink.chain(new Logger("Notes.PSAVE"),
            new LogLevelFilter(true), new LogWriter());

    /**
     * Logger tagged "Notes.PAINT".
     */
    public static final Logger notesPaint = (Logger) LogSink.chain(new Logger("Notes.PAINT"),
            new LogLevelFilter(true), new LogWriter());

    /** The names under which callers reach the loggers above. */
    public static final Logger APP_DEFAULT = appDefault;
    public static final Logger DEFAULT = appDefault;
    public static final Logger defaultLogger = appDefault;
    public static final Logger logger = appDefault;
    public static final Logger common = appDefault;
    public static final Logger COMMON = appDefault;
    public static final Logger basic = general;
    public static final Logger NOTES_CLOUD_KIT = notesCloudKit;
}
