package com.coloros.cloud.agent;

import com.coloros.cloud.logging.WrapperLogger;

/**
 * One-line log messages made of a label and a text value.
 */
public final class AgentLogHelper {
    private AgentLogHelper() {
    }

    public static void log(String label, String value, WrapperLogger logger, String tag) {
        logger.d(tag, label + value);
    }

    /**
     * Logs at error level, where log uses debug; label and value are joined with no separator.
     */
    public static void appendAndLog(String label, String value, WrapperLogger logger, String tag) {
        logger.e(tag, label + value);
    }
}
