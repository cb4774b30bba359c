/*
 * Defines the app's shared logger chains, each built once when the class initializes: a wrapper
 * head, a switch, then one or more sinks. Touching any field builds every chain, so the interval
 * logger's handler thread and the sequential logger's executor start at that point.
 */
package com.coloros.cloud.logging;

public final class AppLogger {
    /**
     * This switch is constructed disabled, so this chain, CLOUD and DEBUG all drop every message
     * at the switch.
     */
    public static final WrapperLogger ADVANCED_CLOUD = LoggerBuilder.build(
            new WrapperLogger(), new SwitchLogger(false),
            new SequentialLogger(), new MultiLineLogger(), new IntervalLogger(), new LogCatLogger());
    public static final WrapperLogger CLOUD = LoggerBuilder.build(new WrapperLogger("NotesCloud"),
            new SwitchLogger(false), new LogCatLogger());
    public static final WrapperLogger MIGRATION = LoggerBuilder.build(new WrapperLogger("NotesMigration"), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger ONEPLUS_MIGRATION = LoggerBuilder.build(new WrapperLogger("OnePlusNoteMigration"), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger NOTE = LoggerBuilder.build(new WrapperLogger("Notes"), new SwitchLogger(), new LogCatLogger());
    public static final WrapperLogger BASIC = LoggerBuilder.build(new WrapperLogger(), new SwitchLogger(), new LogCatLogger());
    public static final DebugWrapperLogger DEBUG = LoggerBuilder.build(new DebugWrapperLogger(), new SwitchLogger(false), new LogCatLogger());
    public static final WrapperLogger FEEDBACK = LoggerBuilder.build(new WrapperLogger(), new SwitchLogger(), new LogCatLogger());

    private AppLogger() {

    }
}
