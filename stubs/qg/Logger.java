package qg;

import jg.LogRecord;

/** Stand-in for the log SDK's record writer (outside code, R8-named package). */
public interface Logger {
    void log(LogRecord record, int type);
}
