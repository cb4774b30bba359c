/*
 * Builds the app's shared logger chains once, when the class loads, and exposes each as a
 * constant; callers pick a constant and call its level methods. Every chain starts with a switch
 * link and ends at logcat, and the wrapper's tag prefix, if it has one, goes before each tag.
 * Chains built with SwitchLogger(false) stop every message at the switch.
 */
package com.oplus.cloud.logging;

public final class AppLogger {
    public static final WrapperLogger SPEECH = LoggerBuilder.build(new WrapperLogger("SpeechRecognized"), new SwitchLogger(), new LogCatLogger());
    /**
     * Past the switch, messages go to one background thread, then through MultiLineLogger, then
     * are spaced at least 5 ms apart on IntervalLogger's own thread before reaching logcat.
     */
    public static final WrapperLogger ADVANCED_CLOUD = LoggerBuilder.build(new WrapperLogger(), new SwitchLogger(false), new SequentialLogger(), new MultiLineLogger(), new IntervalLogger(), new LogCatLogger());
    public static final WrapperLogger CLOUD = LoggerBuilder.build(new WrapperLogger("NotesCloud"), new SwitchLogger(false), new LogCatLogger());
    public static final WrapperLogger MIGRATION = LoggerBuilder.build(new WrapperLogger("NotesMigration"), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger RED_MIGRATION = LoggerBuilder.build(new WrapperLogger("RedNoteMigration"), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger ONEPLUS_MIGRATION = LoggerBuilder.build(new WrapperLogger("OnePlusNoteMigration"), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger NOTE = LoggerBuilder.build(new WrapperLogger("Notes"), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger BASIC = LoggerBuilder.build(new WrapperLogger(), new SwitchLogger(), new LogCatLogger());
    public static final DebugWrapperLogger DEBUG = LoggerBuilder.build(new DebugWrapperLogger(), new SwitchLogger(false), new LogCatLogger());
    public static final WrapperLogger FEEDBACK = LoggerBuilder.build(new WrapperLogger(), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger CLOUDKIT = LoggerBuilder.build(new WrapperLogger("Notes.CLOUDKIT"), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger USEROPS = LoggerBuilder.build(new WrapperLogger("Notes.USEROPS"), new SwitchLogger(), new LogCatLogger());

    private AppLogger() {
    }

}
