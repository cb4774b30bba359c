package com.oplus.screenshot.debug.log

/** Where the editor's log lines go. */
interface LogPrinter {
    fun d(tag: String, msg: String, throwable: Throwable? = null)

    fun i(tag: String, msg: String, throwable: Throwable? = null)

    fun w(tag: String, msg: String, throwable: Throwable? = null)

    fun e(tag: String, msg: String, throwable: Throwable? = null)
}
