/*
 * Logs a label followed by an int at debug level, e.g. "count=" and 3 give "count=3".
 */
package com.coloros.cloud.agent.note;

import com.coloros.cloud.logging.WrapperLogger;

public final class NoteAgentLogHelper {
    private NoteAgentLogHelper() {
    }

    public static void log(String label, int value, WrapperLogger logger, String tag) {
        logger.d(tag, label + value);
    }
}
