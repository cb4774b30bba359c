package com.oplus.note.osdk.proxy

import android.os.Build

/** What the device is: its model, its Android version, and whether it runs a release build. */
object DeviceInfoProxy {
    /** A release build is a "user" build; "userdebug" and "eng" builds are test builds. */
    @JvmStatic
    fun isReleaseVersion(): Boolean = Build.TYPE == "user"

    @JvmStatic
    fun getAndroidVersion(): String = Build.VERSION.RELEASE.orEmpty()

    @JvmStatic
    fun getModel(): String = Build.MODEL.orEmpty()
}
