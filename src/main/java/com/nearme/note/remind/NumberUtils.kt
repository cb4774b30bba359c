package com.nearme.note.remind

/** Reads numbers out of parsed repeat rules. */
object NumberUtils {
    /** The int value of [key] in [map], or [default] when it is missing or not a number. */
    @JvmStatic
    fun safeParseIntFromMap(map: Map<String, String>, key: String, default: Int): Int =
        map[key]?.trim()?.toIntOrNull() ?: default
}
