/*
 * Declares the device ID operations. Their implementation is loaded by class name through
 * Overrides the first time clazzInstance is read, and is then cached.
 */
package com.oplus.note.compat.os

import android.content.Context
import com.oplus.note.common.base.ReflectClassNameInstance

/**
 * 设备ID兼容类
 */
abstract class DeviceIdCompact : ReflectClassNameInstance {
    companion object {
        // Lazily created through reflection on first access
        @Volatile
        private var clazzInstance: DeviceIdCompact? = null
            get() {
                if (field == null) {
                    field =
                        ReflectClassNameInstance.Overrides.getObject("com.oplus.note.compat.utils.OSDeviceIdCompact")
                }
                return field
            }

        /**
         * A reflection failure reaches the caller as a RuntimeException on each call until one
         * load succeeds.
         */
        @JvmStatic
        fun getInstance(): DeviceIdCompact = clazzInstance!!
    }

    abstract fun init(context: Context)

    abstract fun isSupported(): Boolean

    abstract fun getGUID(context: Context): String?
}
