package qg;

import jg.LogRecord;

/** Stand-in for the log SDK's record uploader (outside code, R8-named package). */
public interface Uploader {
    void upload(LogRecord record, int type);
}
