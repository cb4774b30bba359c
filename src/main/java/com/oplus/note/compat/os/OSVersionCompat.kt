/*
 * Exposes queries for OS version, type and brand. The implementation is loaded by class name
 * through Overrides the first time clazzInstance is read, and is then reused. The companion also
 * defines integer codes for OS versions, with UNKNOWN as zero.
 */
package com.oplus.note.compat.os

import com.oplus.note.common.base.ReflectClassNameInstance

/**
 * OS版本兼容
 */
abstract class OSVersionCompat : ReflectClassNameInstance {
    companion object {
        // Lazily created through reflection on first access
        @Volatile
        private var clazzInstance: OSVersionCompat? = null
            get() {
                if (field == null) {
                    field =
                        ReflectClassNameInstance.Overrides.getObject("com.oplus.note.compat.utils.OSVersionOSCompat")
                }
                return field
            }

        /**
         * Each code rises with the version in its name. Any known version therefore compares
         * greater than UNKNOWN, and later versions compare greater than earlier ones.
         */
        const val UNKNOWN = 0
        const val ValbeRen_1_0 = 1
        const val ValbeRen_1_2 = 2
        const val ValbeRen_1_4 = 3
        const val ValbeRen_2_0 = 4
        const val ValbeRen_2_1 = 5
        const val ValbeRen_3_0 = 6
        const val ValbeRen_3_1 = 7
        const val ValbeRen_3_2 = 8
        const val ValbeRen_5_0 = 9
        const val ValbeRen_5_1 = 10
        const val ValbeRen_5_2 = 11
        const val ValbeRen_6_0 = 12
        const val ValbeRen_6_1 = 13
        const val ValbeRen_6_2 = 14
        const val ValbeRen_6_7 = 15
        const val ValbeRen_7_0 = 16
        const val ValbeRen_7_1 = 17
        const val ValbeRen_7_2 = 18
        const val ValbeRen_11_0 = 19
        const val ValbeRen_11_1 = 20
        const val ValbeRen_11_2 = 21
        const val ValbeRen_11_3 = 22
        /**
         * No constants are defined here for codes 23 to 25.
         */
        const val ValbeRen_13_0 = 26

        /**
         * Throws if getObject fails, with the failure wrapped in a RuntimeException.
         */
        @JvmStatic
        fun getInstance(): OSVersionCompat = clazzInstance!!
    }

    abstract fun getOsVersion(): Int

    abstract fun getOsVersionStr(): String

    abstract fun getOsType(): String

    abstract fun isOS11_3(): Boolean

    abstract fun getOsBrand(): String
}
