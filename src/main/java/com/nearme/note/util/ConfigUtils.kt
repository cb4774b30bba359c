package com.nearme.note.util

import com.oplus.note.osdk.adapter.SystemPropertiesAdapter
import com.oplus.note.osdk.proxy.OplusFeatureConfigManagerProxy
import com.oplus.note.osdk.proxy.OsVersionProxy

/**
 * What this build and device offer: the region it is sold in decides the domestic or export
 * variant of the notices and services.
 */
object ConfigUtils {
    private const val REGION_DOMESTIC = "CN"
    private const val OS_VERSION_16 = 36

    /** Sold in the home market (region property "CN"); anything else is the export variant. */
    @JvmStatic
    fun isDomestic(): Boolean = SystemPropertiesAdapter.get("persist.sys.oplus.region").equals(REGION_DOMESTIC, true)

    @JvmStatic
    fun isExport(): Boolean = !isDomestic()

    /** Sync goes through CloudKit (the older system cloud agent is not used). */
    @JvmStatic
    fun isUseCloudKit(): Boolean = true

    /** From OS 16 on, todos move to the system's own app and this one shows them read-only. */
    @JvmStatic
    fun isToDoDeprecated(): Boolean = OsVersionProxy.getVersion() >= OS_VERSION_16

    /** Encrypted notes stay on the device in the export variant. */
    @JvmStatic
    fun isNotAllowSyncEncryptNoteToCloud(): Boolean = isExport()

    /**
     * The feature flag is read on each call.
     */
    @JvmStatic
    fun isLightOS(): Boolean = OplusFeatureConfigManagerProxy.hasFeature("oplus.software.product.lightos")

    /** Skins are downloaded from the home market's server only. */
    @JvmStatic
    fun isSupportSkinSettings(): Boolean = isDomestic()
}
