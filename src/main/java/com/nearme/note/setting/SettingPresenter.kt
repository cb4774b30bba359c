package com.nearme.note.setting

import android.content.Context
import com.nearme.note.logic.NoteSyncProcess
import com.nearme.note.util.DeviceInfoUtils

/** Where the app's cloud sync is set: in the cloud service app when it is there. */
object SettingPresenter {
    const val KEKECLOUD_TARGET_PKG_NAME = "com.heytap.cloud"

    /** Whether the cloud service app is there to set the sync. */
    @JvmStatic
    fun isCloudSettingSupport(context: Context): Boolean = DeviceInfoUtils.isAppInstalled(context, KEKECLOUD_TARGET_PKG_NAME)

    /** The sync state of the app's data (closed without the cloud service). */
    @JvmStatic
    fun queryNoteSyncCloudState(context: Context): Int = NoteSyncProcess.getCloudSwitchStatusAndroidQ()
}
