package com.oplus.cloud

import android.content.Context
import android.content.Intent

/** Before Android Q the cloud service app hears of changed data through a broadcast. */
class NotifyDataChangeBelowQImpl {
    fun sendDataChangedBroadcast(context: Context) {
        context.sendBroadcast(Intent(ACTION_DATA_CHANGED).setPackage(CLOUD_PACKAGE).putExtra(EXTRA_MODULE, MODULE_NOTE))
    }

    companion object {
        private const val ACTION_DATA_CHANGED = "com.heytap.cloud.action.DATA_CHANGED"
        private const val CLOUD_PACKAGE = "com.heytap.cloud"
        private const val EXTRA_MODULE = "module"
        private const val MODULE_NOTE = "note"
    }
}
