/*
 * Reads Android system properties through SystemPropertiesHelper, falling back to the given
 * default when a value is missing. Values that stay fixed while the process runs (product name,
 * market name, OTA version, display id, Android release, region mark) are read once and cached in
 * lazy vals. The density, OTA-test flag, region and log-kit flag are read again on every access,
 * so changes made at runtime are picked up.
 */
package com.oplus.note.osdk.proxy

import android.util.Log

import com.oplus.note.osdk.adapter.SystemPropertiesAdapter as SystemPropertiesHelper

object OplusSystemPropertiesProxy {
    private const val TAG = "OplusSystemPropertiesProxy"

    /**
     * Filled on first access and never refreshed, so later property changes are not seen here.
     */
    val model: String by lazy {
        SystemPropertiesHelper.getString("ro.product.name", "")
    }

    val marketName: String by lazy {
        SystemPropertiesHelper.getString("ro.vendor.oplus.market.name", "")
    }

    val otaVersion: String by lazy {
        SystemPropertiesHelper.getString("ro.build.version.ota", "")
    }

    val romVersion: String by lazy {
        SystemPropertiesHelper.getString("ro.build.display.id", "")
    }

    val androidVersion: String by lazy {
        SystemPropertiesHelper.getString("ro.build.version.release", "")
    }

    /**
     * Read on every call; the caller's default (0 unless given) is passed to the adapter as the
     * fallback.
     */
    fun getDisplayDensity(def: Int = 0): Int {
        return SystemPropertiesHelper.getInt("persist.sys.display.density", def)
    }

    /**
     * The default "0" makes this false when the property is unset; any other string, such as "1",
     * makes it true.
     */
    val otaTest: Boolean
        get() = SystemPropertiesHelper.getString("sys.ota.test", "0") != "0"

    val regionMark: String by lazy {
        SystemPropertiesHelper.getString("ro.vendor.oplus.regionmark", "")
    }

    val region: String
        get() = SystemPropertiesHelper.getString("persist.sys.oplus.region", "")

    /**
     * True when either property equals "true" ignoring case, so "TRUE" counts; the result is
     * logged on every read.
     */
    val isLogKitEnable: Boolean
        get() = (SystemPropertiesHelper.getString("persist.sys.assert.panic", "").equals("true", true) ||
                SystemPropertiesHelper.getString("persist.sys.assert.enable", "").equals("true", true)).also {
            Log.i(TAG, "isLogKitEnable: $it")
        }
}
