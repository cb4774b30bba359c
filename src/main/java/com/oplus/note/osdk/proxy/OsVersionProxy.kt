package com.oplus.note.osdk.proxy

/**
 * The version of the vendor OS the app runs on; 0 (and no vendor ROM) where it can't be read.
 */
object OsVersionProxy {

    fun getOsVersionCode(): Int = OplusBuildProxy.getOsVersionIntOrDefault()

    @JvmStatic
    fun getVersion(): Int = getOsVersionCode()

    @JvmStatic
    fun isOplusRom(): Boolean = getOsVersionCode() > 0

    @JvmStatic
    fun getOsVersion(def: String): String = OplusBuildProxy.getOsVersionOrDefault(def)
}
