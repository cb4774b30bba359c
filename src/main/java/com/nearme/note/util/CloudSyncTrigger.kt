/*
 * Tells the cloud sync side that note data has changed, using at most one channel per call. Checks
 * run in order, and the first one that matches ends the call: a family brand or a missing OS
 * version sends nothing, the ConfigUtils.isUseCloudKit() path starts a sync, and otherwise a
 * broadcast or message is chosen by Android version.
 */
package com.nearme.note.util

import android.content.Context
import com.heytap.cloud.sdk.utils.SyncManager
import com.nearme.note.MyApplication
import com.nearme.note.control.list.NoteListHelper
import com.oplus.cloud.NotifyDataChangeBelowQImpl
import com.oplus.note.compat.os.CloudSyncCompat
import com.oplus.note.logger.LoggerTags
import com.oplus.note.os.OsBrandUtil

/**
 * The private constructor leaves only the companion's static method in use.
 */
class CloudSyncTrigger private constructor() {
    companion object {
        /**
         * 发送数据改变广播
         */
        @JvmStatic
        fun sendDataChangedBroadcast(context: Context) {
            if (OsBrandUtil.isFamilyBrand()) {
                return
            }
            if (!CloudSyncCompat.getInstance().hasOsVersion(context)) {
                return
            }
            // 已切换至CloudKit
            if (ConfigUtils.isUseCloudKit()) {
                // This path starts a sync with false and returns, so the broadcast below is not
                // sent as well.
                NoteListHelper.startSynchronizeByCloudkit(false)
                return
            }

            LoggerTags.appDefault.d("CloudSyncTrigger", "sendDataChangedBroadcast")
            // Below Android Q the legacy broadcast helper is used; Q and above send a change
            // message for "note" through SyncManager.
            if (!AndroidVersionUtils.isHigherAndroidQ()) {
                val impl = NotifyDataChangeBelowQImpl()
                impl.sendDataChangedBroadcast(context)
            } else {
                SyncManager.getInstance().sendSyncDataChangeMsg(
                    MyApplication.appContext,
                    "note",
                    true
                )
            }
        }
    }
}
