package com.oplus.note.logger;

/**
 * The app's loggers under the names that the code uses; each is one of {@link LoggerTags}.
 */
public final class AppLogger {
    /**
     * This name and every name down to DEBUG, and common as well, are LoggerTags.appDefault.
     */
    public static final Logger DEFAULT = LoggerTags.appDefault;
    public static final Logger BASIC = LoggerTags.appDefault;
    public static final Logger appDefault = LoggerTags.appDefault;
    public static final Logger defaultLogger = LoggerTags.appDefault;
    public static final Logger logger = LoggerTags.appDefault;
    public static final Logger printer = LoggerTags.appDefault;
    public static final Logger basic = LoggerTags.appDefault;
    public static final Logger COMMON = LoggerTags.appDefault;
    public static final Logger SECONDARY = LoggerTags.appDefault;
    public static final Logger DETAIL = LoggerTags.appDefault;
    public static final Logger DEBUG = LoggerTags.appDefault;
    /**
     * MAIN and NOTE are the same notes logger.
     */
    public static final Logger MAIN = LoggerTags.notes;
    public static final Logger NOTE = LoggerTags.notes;
    public static final Logger GENERAL = LoggerTags.general;
    /**
     * CLOUD is the only name on notesCloud.
     */
    public static final Logger CLOUD = LoggerTags.notesCloud;
    /**
     * ADVANCED_CLOUD, CLOUDKIT, cloudSync, SYNC and RECOVERY all write to notesCloudKit, not to
     * CLOUD's logger.
     */
    public static final Logger ADVANCED_CLOUD = LoggerTags.notesCloudKit;
    public static final Logger CLOUDKIT = LoggerTags.notesCloudKit;
    public static final Logger cloudSync = LoggerTags.notesCloudKit;
    public static final Logger SYNC = LoggerTags.notesCloudKit;
    public static final Logger RECOVERY = LoggerTags.notesCloudKit;
    public static final Logger common = LoggerTags.appDefault;
    public static final Logger MIGRATION = LoggerTags.notesMigration;
    public static final Logger NETWORK = LoggerTags.notesNetwork;
    public static final Logger PAINT = LoggerTags.notesPaint;

    private AppLogger() {
    }
}
