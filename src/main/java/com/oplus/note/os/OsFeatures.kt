package com.oplus.note.os

import com.nearme.note.MyApplication
import com.nearme.note.util.DeviceInfoUtils

/** Features that differ between systems. */
object OsFeatures {
    private const val CLOUD_PACKAGE = "com.heytap.cloud"

    /** Whether this system has no cloud service for the app to sync with. */
    @JvmStatic
    fun isCloudUnsupported(): Boolean = !DeviceInfoUtils.isAppInstalled(MyApplication.appContext, CLOUD_PACKAGE)
}
