package com.oplus.note.compat.os

import com.oplus.note.common.base.ReflectClassNameInstance

/**
 * Provides the capability to read and write system properties.
 */
abstract class SystemPropertiesCompat : ReflectClassNameInstance {

    companion object {
        // Lazily created through reflection on first access
        @Volatile
        private var systemPropertiesCompat: SystemPropertiesCompat? = null
            get() {
                // Created on first access without locking. Reflection failures escape from here as
                // RuntimeException.
                if (field == null) {
                    field =
                        ReflectClassNameInstance.Overrides.getObject("com.oplus.note.compat.os.SystemPropertiesOSCompat")
                }
                return field
            }

        /**
         * The lookup throws on failure, so this never returns null but may throw on the first
         * call.
         */
        @JvmStatic
        fun getInstance(): SystemPropertiesCompat = systemPropertiesCompat!!
    }

    /**
     * Get the value for the given key.
     * @param key the key to lookup
     * @return an empty string if the [key] isn't found
     */
    fun get(key: String): String {
        // An empty default makes a missing key and a key set to an empty string look the same to
        // callers.
        return get(key, "")
    }

    /**
     * Get the String value for the given [key].
     *
     * @param key          the key to lookup
     * @param defaultValue the value to be returned if the [key] isn't found
     * @return the key parsed as a String
     */
    abstract fun get(key: String, defaultValue: String): String

    /**
     * Get the Int value for the given [key].
     *
     * @param key          the key to lookup
     * @param defaultValue the value to be returned if the [key] isn't found
     * @return the key parsed as a Int
     */
    abstract fun getInt(key: String, defaultValue: Int): Int

    /**
     * Get the Long value for the given [key].
     *
     * @param key          the key to lookup
     * @param defaultValue the value to be returned if the [key] isn't found
     * @return the key parsed as a Long
     */
    abstract fun getLong(key: String, defaultValue: Long): Long

    /**
     * Get the Boolean value for the given [key].
     *
     * @param key          the key to lookup
     * @param defaultValue the value to be returned if the [key] isn't found
     * @return the key parsed as a Boolean
     */
    abstract fun getBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * Set the value for the given [key] to [value].
     *
     * @param key   the key to modify
     * @param value the new value
     */
    abstract fun set(key: String, value: String?)
}
