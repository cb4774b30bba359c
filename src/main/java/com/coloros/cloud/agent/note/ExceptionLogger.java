package com.coloros.cloud.agent.note;

import com.coloros.cloud.logging.WrapperLogger;

public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    /**
     * Appends the exception to the caller's message and logs it as an error.
     */
    public static void logError(Throwable e, StringBuilder message, WrapperLogger logger, String tag) {
        // This appends to the caller's builder, so the builder still holds the exception text
        // afterwards.
        logger.e(tag, message.append(e).toString());
    }
}
