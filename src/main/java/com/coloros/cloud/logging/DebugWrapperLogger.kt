/*
 * Maps verbose, debug, info and warn calls, and error calls, each with or without a throwable,
 * onto two log methods keyed by the android.util.Log priority constant. Both of those bodies are
 * empty, so nothing is written anywhere. The message lambdas are never invoked, and building a
 * message costs nothing beyond creating the lambda.
 */
package com.coloros.cloud.logging

import android.util.Log

class DebugWrapperLogger : AbstractWrapperLogger() {
    /**
     * Takes a priority and a lazily built message; since the block is never called, side effects
     * inside it do not run.
     */
    fun log(p: Int, tag: String?, block: () -> String?) {
        // Intentionally empty: messages are discarded.
    }

    fun log(p: Int, tag: String?, block: () -> String?, t: Throwable?) {
        // Intentionally empty: messages are discarded.
    }

    fun v(tag: String?, block: () -> String?) {
        log(Log.VERBOSE, tag, block)
    }

    fun d(tag: String?, block: () -> String?) {
        log(Log.DEBUG, tag, block)
    }

    fun i(tag: String?, block: () -> String?) {
        log(Log.INFO, tag, block)
    }

    fun w(tag: String?, block: () -> String?) {
        log(Log.WARN, tag, block)
    }

    /**
     * This overload has only a throwable, so it passes a block that yields null to fit the
     * four-argument log.
     */
    fun w(tag: String?, t: Throwable?) {
        log(Log.WARN, tag, { null }, t)
    }

    fun e(tag: String?, block: () -> String?) {
        log(Log.ERROR, tag, block)
    }

    fun v(tag: String?, block: () -> String?, t: Throwable?) {
        log(Log.VERBOSE, tag, block, t)
    }

    fun d(tag: String?, block: () -> String?, t: Throwable?) {
        log(Log.DEBUG, tag, block, t)
    }

    fun i(tag: String?, block: () -> String?, t: Throwable?) {
        log(Log.INFO, tag, block, t)
    }

    fun w(tag: String?, block: () -> String?, t: Throwable?) {
        log(Log.WARN, tag, block, t)
    }

    fun e(tag: String?, block: () -> String?, t: Throwable?) {
        log(Log.ERROR, tag, block, t)
    }
}
