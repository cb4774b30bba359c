/*
 * Logs a label followed by a boolean at debug level, e.g. "done=" and true give "done=true".
 */
package com.coloros.cloud.agent.note;

import com.coloros.cloud.logging.WrapperLogger;

public final class NoteLogUtil {
    private NoteLogUtil() {
    }

    public static void log(String label, boolean value, WrapperLogger logger, String tag) {
        logger.d(tag, label + value);
    }
}
