package com.oplus.screenshot.common.feature

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings

object SystemFeatures {
    /** System settings that the editor follows. */
    enum class SystemSettings(val key: String) {
        /** Auto-rotate: 1 when the screen follows the device, 0 when it is locked. */
        SYSTEM_ACCESS_ROTATION(Settings.System.ACCELEROMETER_ROTATION);

        val uri: Uri
            get() = Settings.System.getUriFor(key)

        fun getInt(resolver: ContentResolver, default: Int): Int = Settings.System.getInt(resolver, key, default)
    }

    /** Kinds of device that the editor lays out for. */
    enum class Features {
        /** A tablet: its shorter side is 600dp or more. */
        DEVICE_CATEGORY_PAD;

        fun isSupported(context: Context): Boolean = when (this) {
            DEVICE_CATEGORY_PAD -> context.resources.configuration.smallestScreenWidthDp >= 600
        }
    }
}
