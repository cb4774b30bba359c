/*
 * Implements SystemPropertiesCompat by passing each read and write to a method of x. Any Exception
 * thrown is caught and logged with TAG. A failed read returns the caller's default, and a failed
 * set returns normally.
 */
package com.oplus.note.compat.os

import com.oplus.note.logger.Logger
import g.o.l.w.x

/**
 * @Description :SystemProperties 的OS端实现类
 */
open class SystemPropertiesOSCompat : SystemPropertiesCompat() {

    override fun get(key: String, defaultValue: String): String {
        // Starts as the default so that the default is returned unchanged if x.b throws; for
        // example, get("k", "fallback") then returns "fallback".
        var systemProperty = defaultValue
        try {
            systemProperty = x.b(key, defaultValue)
        } catch (e: Exception) {
            Logger.DEFAULT.e(TAG, "get exception. key:$key, exception:$e")
        }
        return systemProperty
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        var systemProperty = defaultValue
        try {
            systemProperty = x.c(key, defaultValue)
        } catch (e: java.lang.Exception) {
            Logger.DEFAULT.e(TAG, "getLong exception. key:$key, exception:$e")
        }
        return systemProperty
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        var systemProperty = defaultValue
        try {
            systemProperty = x.d(key, defaultValue)
        } catch (e: Exception) {
            Logger.DEFAULT.e(TAG, "getInt exception. key:$key, exception:$e")
        }
        return systemProperty
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        var systemProperty = defaultValue
        try {
            systemProperty = x.e(key, defaultValue)
        } catch (e: java.lang.Exception) {
            Logger.DEFAULT.e(TAG, "getLong exception. key:$key, exception:$e")
        }
        return systemProperty
    }

    override fun set(key: String, value: String?) {
       try {
           // The value may be null and is passed to x.f as is. A failure here is only logged, so
           // the caller cannot tell whether the set succeeded.
           x.f(key, value)
       } catch (e: Exception) {
           Logger.DEFAULT.e(TAG, "set exception:$e")
       }
    }

    companion object {
        /**
         * Shared by every log call in this class.
         */
        private const val TAG = "SystemPropertiesOSCompat"
    }
}
