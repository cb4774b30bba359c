package com.oplus.note.osdk.proxy

import com.oplus.os.OplusBuild

/**
 * Calls into the vendor OS SDK. Its handwriting-input calls exist from OS version 30 on; the
 * vendor SDK has no such call here, so they change nothing.
 */
object OsdkProxy {
    private const val MIN_OS_VERSION = 30

    @JvmStatic
    fun isSupportVersion(): Boolean = OplusBuild.getOplusOSVERSION() >= MIN_OS_VERSION

    /** Tells the OS whether the paint canvas takes text input now. */
    @JvmStatic
    fun notifyTextInputMode(status: Boolean) {}

    /** Turns the OS's handwriting input on or off for the app's windows. */
    @JvmStatic
    fun setEnabled(enabled: Boolean) {}
}
