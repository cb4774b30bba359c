/*
 * Logs a label with the exception's toString, its class and message, at error level, with no stack
 * trace.
 */
package com.coloros.cloud.protocol;

import com.coloros.cloud.logging.WrapperLogger;

public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(String label, Throwable e, WrapperLogger logger, String tag) {
        logger.e(tag, label + e);
    }
}
