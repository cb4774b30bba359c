/*
 * Wraps a LogPrinter in helpers that pick a level and, for most calls, join prefix and body
 * through LogFormatter. d writes at debug level as given, e and the four-argument log write at
 * error level, and logWarning writes at warning level. The two-argument log, logMessage and the
 * companion's logDeferred all end in the member logDeferred, which never calls its block. No
 * member is open or abstract, so DefaultLogger only gives a concrete type to instantiate.
 */
package com.oplus.screenshot.debug.log

abstract class AbstractLogger(val output: LogPrinter) {

    class DefaultLogger(printer: LogPrinter) : AbstractLogger(printer)

    companion object {
        /** Deferred like the member [logDeferred]: the message is not built. */
        @JvmStatic
        fun logDeferred(
            logger: AbstractLogger,
            tag: String,
            messagePrefix: String?,
            messageSupplier: () -> String,
            logLevel: Int
        ) = logger.logDeferred(tag, messagePrefix, messageSupplier)
    }

    fun d(tag: String, message: String) {
        output.d(tag, message)
    }

    fun e(tag: String, messagePrefix: String?, message: String, throwable: Throwable?) {
        output.e(tag, LogFormatter.formatMessage(messagePrefix, message), throwable)
    }

    @JvmOverloads
    fun log(tag: String, message: String) {
        logDeferred(tag, null) { message }
    }

    fun logMessage(tag: String, message: String) {
        log(tag, message)
    }

    @JvmOverloads
    fun log(tag: String, messagePrefix: String?, throwable: Throwable?, block: () -> String) {
        val formatMessage = LogFormatter.formatMessage(messagePrefix, block())
        output.e(tag, formatMessage, throwable)
    }

    @JvmOverloads
    fun logWarning(tag: String, messagePrefix: String?, message: String, throwable: Throwable?) {
        val formatMessage = LogFormatter.formatMessage(messagePrefix, message)
        output.w(tag, formatMessage, throwable)
    }

    fun logDeferred(tag: String, messagePrefix: String? = null, block: () -> String) {
        // Does not print anything.
    }
}
