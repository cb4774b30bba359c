package com.oplus.note.osdk.proxy

/**
 * Calls into the vendor OS SDK. Its handwriting-input calls exist from OS version 30 on; the
 * vendor SDK has no such call here, so they change nothing.
 */
object OsdkProxy {
    /** Tells the OS whether the paint canvas takes text input now. */
    @JvmStatic
    fun notifyTextInputMode(status: Boolean) {}

    /** Turns the OS's handwriting input on or off for the app's windows. */
    @JvmStatic
    fun setEnabled(enabled: Boolean) {}
}
