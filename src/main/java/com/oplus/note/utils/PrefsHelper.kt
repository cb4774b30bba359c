/*
 * Reads and writes single strings in a named private preferences file, through one shared instance
 * that getInstance hands out.
 */
package com.oplus.note.utils

import android.content.Context

/** Strings kept in the app's shared preferences, by file and key. */
class PrefsHelper private constructor() {

    fun getString(context: Context, fileName: String, key: String, defaultValue: String?): String? =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue)

    /**
     * apply() writes to disk in the background, but the in-memory value changes at once, so a read
     * straight after sees it.
     */
    fun putString(context: Context, fileName: String, key: String, value: String?) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    companion object {
        private val instance = PrefsHelper()

        @JvmStatic
        fun getInstance(): PrefsHelper = instance
    }
}
