package com.oplus.note.osdk.proxy

/**
 * Features that only the vendor OS offers.
 */
object OsFeatureProxy {
    /** The vendor OS reports its own windowing modes to apps. */
    fun canQueryWindowingMode(): Boolean = OsVersionProxy.isOplusRom()

    /** The vendor OS of the current brand, whose system broadcasts use the "com.oplus" names. */
    fun isValbeRen(): Boolean = OsVersionProxy.isOplusRom()
}
