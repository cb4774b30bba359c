/*
 * Offers static-style logging calls that all forward to one lazily created DefaultLogger backed by
 * LogPrinterImpl. There are three routes. d, logInfo and the debug overload with a level write
 * straight to the printer. error, logWithPrefix, logThrowable, logError and logDeferredWithPrefix
 * build the message at once and go through AbstractLogger's formatting methods. Every call that
 * ends in AbstractLogger.logDeferred, including log and logPlain, writes nothing and never calls
 * its supplier.
 */
package com.oplus.screenshot.debug

import com.heytap.ipswitcher.strategy.LogPrinterImpl
import com.oplus.screenshot.debug.log.AbstractLogger
import com.oplus.screenshot.debug.log.LogFormatter

object DebugLogger {

    /**
     * The getter is renamed because otherwise it would compile to the same JVM signature as the
     * getLogger() function below. The lazy block runs once, on first use.
     */
    @get:JvmName("loggerInstance")
    val logger: AbstractLogger by lazy { AbstractLogger.DefaultLogger(LogPrinterImpl()) }

    fun getLogger(): AbstractLogger = logger

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String, throwable: Throwable? = null) {
        getLogger().output.d(tag, msg, throwable)
    }

    fun logD(tag: String, msg: String) = d(tag, msg)

    fun debug(tag: String, msg: String) = d(tag, msg)

    fun debug(tag: String, prefix: String?, block: () -> String, level: Int) {
        // The block runs eagerly here. A prefix "p" with body "b" is printed at debug level as "p:
        // b".
        getLogger().output.d(tag, LogFormatter.formatMessage(prefix, block()))
    }

    fun logInfo(tag: String, msg: String, throwable: Throwable?) {
        getLogger().output.i(tag, msg, throwable)
    }

    fun error(tag: String, prefix: String?, block: () -> String) {
        getLogger().log(tag, prefix, null, block)
    }

    fun logLazyD(tag: String, block: () -> String) = logDeferred(tag, null, block)

    fun debugLazy(tag: String, block: () -> String) = logDeferred(tag, null, block)

    fun warnDeferred(tag: String, prefix: String?, block: () -> String) = logDeferred(tag, prefix, block)

    fun logDLazy(tag: String, prefix: String?, messageSupplier: () -> String, logLevel: Int) =
        logDeferred(tag, prefix, messageSupplier)

    fun logPlain(tag: String, msg: String) {
        getLogger().log(tag, msg)
    }

    fun log(tag: String, msg: String) {
        getLogger().log(tag, msg)
    }

    fun logWithPrefix(tag: String, prefix: String?, msg: String) {
        getLogger().log(tag, prefix, null) { msg }
    }

    @JvmStatic
    @JvmOverloads
    fun logThrowable(tag: String, msg: String, throwable: Throwable? = null) {
        getLogger().log(tag, null, throwable) { msg }
    }

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, msg: String, throwable: Throwable? = null) {
        // This writes at warning level through logWarning, while error above writes at error
        // level.
        getLogger().logWarning(tag, null, msg, throwable)
    }

    fun logSystemProperties(prefix: String?, block: () -> String) {
        getLogger().logDeferred("SystemPropertiesUtil", prefix, block)
    }

    fun logDeferred(tag: String, prefix: String? = null, block: () -> String) {
        getLogger().logDeferred(tag, prefix, block)
    }

    fun logDeferredWithPrefix(tag: String, prefix: String?, block: () -> String) {
        getLogger().log(tag, prefix, null, block)
    }
}
