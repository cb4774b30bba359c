package com.oplus.screenshot.debug.log

/** Like [AbstractLogger.log], under the name some callers use. */
fun AbstractLogger.printLog(tag: String, message: String) = log(tag, message)

fun AbstractLogger.logMessageLazy(tag: String, block: () -> String) = logDeferred(tag, null, block)

fun AbstractLogger.logDeferred(tag: String, block: () -> String) = logDeferred(tag, null, block)

fun AbstractLogger.logMessage(tag: String, message: String) = log(tag, message)
