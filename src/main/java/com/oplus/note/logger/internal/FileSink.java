/*
 * Writes each message as the time in milliseconds, the numeric priority, the tag and the text,
 * e.g. "<millis> 3 Sync: started" for a debug message. The file is opened in append mode for every
 * message.
 */
package com.oplus.note.logger.internal;

import com.oplus.note.logger.LogSink;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each message as one line to {@link #file} when a log file is set, then hands it on.
 */
public final class FileSink extends LogSink {
    /**
     * The file that the lines go to; null keeps the messages in the system log only.
     */
    public static volatile File file;

    @Override
    public void handle(int priority, String tag, String msg) {
        // file is read once, so another thread changing it between the check and the write can't
        // leave a null target.
        File target = file;
        if (target != null) {
            // Locking on the class keeps lines from two threads, or from two FileSink objects,
            // from mixing in the file.
            synchronized (FileSink.class) {
                try (FileWriter writer = new FileWriter(target, true)) {
                    writer.write(System.currentTimeMillis() + " " + priority + " " + tag + ": " + msg + "\n");
                } catch (IOException ignored) {
                    // The system log below still gets the message.
                }
            }
        }
        super.handle(priority, tag, msg);
    }
}
