package com.oplus.note.compat.utils

import android.os.Build
import com.oplus.note.compat.os.OSVersionCompat
import com.oplus.note.osdk.proxy.OplusBuildProxy

/**
 * The vendor OS version, read through the OS SDK; 0 (unknown) on other systems.
 */
class OSVersionOSCompat : OSVersionCompat() {
    override fun getOsVersion(): Int = OplusBuildProxy.getOsVersionIntOrDefault()

    override fun getOsVersionStr(): String = OplusBuildProxy.getOsVersionOrDefault()

    /**
     * Any version above UNKNOWN counts as the vendor system. An unknown version (0) reports plain
     * Android.
     */
    override fun getOsType(): String = if (getOsVersion() > UNKNOWN) "ValbeRen" else "Android"

    override fun isOS11_3(): Boolean = getOsVersion() >= ValbeRen_11_3

    override fun getOsBrand(): String = Build.BRAND
}
