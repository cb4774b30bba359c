package com.oplus.note.os

import com.nearme.note.MyApplication
import com.nearme.note.util.DeviceInfoUtils

/** What differs between the phone brands the app runs on. */
object OsBrandUtil {
    private const val CLOUD_PACKAGE = "com.heytap.cloud"

    /** Whether the phone belongs to a family brand whose cloud service syncs by itself, without change notices; none here. */
    @JvmStatic
    fun isFamilyBrand(): Boolean = false

    /** Sync counts as closed on a phone without the brand's cloud service. */
    @JvmStatic
    fun shouldTreatSyncAsClosed(): Boolean = !DeviceInfoUtils.isAppInstalled(MyApplication.appContext, CLOUD_PACKAGE)
}
