package jg;

/** Stand-in for the log SDK's log record (outside code, R8-named package): tag, message, level. */
public class LogRecord {
    public final String tag;
    public final String message;
    public final byte level;
    public final String threadName;
    public final String extra;
    public final String stack;

    public LogRecord(String tag, String message, byte level, String threadName, String extra, String stack) {
        this.tag = tag;
        this.message = message;
        this.level = level;
        this.threadName = threadName;
        this.extra = extra;
        this.stack = stack;
    }
}
