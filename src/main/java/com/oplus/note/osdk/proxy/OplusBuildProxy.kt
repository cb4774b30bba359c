/*
 * Exposes the OS version string and integer read from OplusBuild, each read once through runSafety
 * and cached. Getters with defaults cover a null read. Each isOplusVersionAtLeast check compares
 * the integer with its threshold, so a null read counts as 0 and every check returns false.
 */
package com.oplus.note.osdk.proxy

import com.oplus.note.osdk.runSafety
import com.oplus.os.OplusBuild

object OplusBuildProxy {

    private const val TAG = "OplusBuildProxy"

    private val osVersionLazy = lazy {
        runSafety("$TAG: getOsVersion error.") {
            OplusBuild.VERSION.RELEASE
        }
    }

    /**
     * Lazy caches a null result like any other value, so a read that yields null is not repeated.
     */
    private val osVersionIntLazy = lazy {
        runSafety("$TAG: getOplusOSVERSION error.") {
            OplusBuild.getOplusOSVERSION()
        }
    }

    val osVersion: String?
        get() = osVersionLazy.value

    fun getOsVersionOrDefault(def: String = ""): String {
        return osVersion ?: def
    }

    val osVersionInt: Int?
        get() = osVersionIntLazy.value

    fun getOsVersionIntOrDefault(def: Int = 0): Int {
        return osVersionInt ?: def
    }

    /**
     *  判断系统的版本
     */
    fun isOplusVersionAtLeast34(): Boolean {
        // For example, a read of 33 gives false, which sends OplusActivityManagerProxy to the
        // native adapter.
        return (getOsVersionIntOrDefault() >= 34)
    }

    fun isOplusVersionAtLeast30(): Boolean {
        return (getOsVersionIntOrDefault() >= 30)
    }

    fun isOplusVersionAtLeast29(): Boolean {
        return (getOsVersionIntOrDefault() >= 29)
    }

    fun isOplusVersionAtLeast27(): Boolean {
        return (getOsVersionIntOrDefault() >= 27)
    }

    fun isOplusVersionAtLeast26(): Boolean {
        return (getOsVersionIntOrDefault() >= 26)
    }

    fun isOplusVersionAtLeast22(): Boolean {
        return (getOsVersionIntOrDefault() >= 22)
    }
}
