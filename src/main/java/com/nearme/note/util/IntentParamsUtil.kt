/*
 * Each getter runs its read through one inline wrapper that returns the caller's default for a
 * null intent or for any exception thrown while reading, and logs that exception.
 */
package com.nearme.note.util

import android.content.Intent
import android.os.Parcelable
import com.oplus.note.logger.AppLogger

/**
 * Reads extras of intents that other apps send; a malformed extra (a class that can't be
 * unparcelled) gives the default instead of a crash.
 */
object IntentParamsUtil {
    private const val TAG = "IntentParamsUtil"

    /**
     * Catches every Exception, not only unparcelling errors, so a block that throws for any reason
     * gives def.
     */
    private inline fun <T> read(intent: Intent?, def: T, block: (Intent) -> T): T {
        intent ?: return def
        return try {
            block(intent)
        } catch (e: Exception) {
            AppLogger.BASIC.e(TAG, "bad intent extra: $e")
            def
        }
    }

    @JvmStatic
    fun containsKey(intent: Intent?, key: String): Boolean = read(intent, false) { it.hasExtra(key) }

    @JvmStatic
    fun getBooleanExtra(intent: Intent?, key: String, def: Boolean): Boolean = read(intent, def) { it.getBooleanExtra(key, def) }

    @JvmStatic
    fun getIntExtra(intent: Intent?, key: String, def: Int): Int = read(intent, def) { it.getIntExtra(key, def) }

    @JvmStatic
    fun getStringExtra(intent: Intent?, key: String): String? = read(intent, null) { it.getStringExtra(key) }

    /**
     * Also gives def when the extra is absent or holds null, so the result is never null.
     */
    @JvmStatic
    fun getStringExtra(intent: Intent?, key: String, def: String): String = read(intent, def) { it.getStringExtra(key) ?: def }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun <T : Parcelable> getParcelableExtra(intent: Intent?, key: String): T? = read(intent, null) { it.getParcelableExtra<T>(key) }
}
