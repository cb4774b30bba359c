package com.oplus.cloud

import android.app.Activity
import android.content.Intent
import com.oplus.note.logger.AppLog

/** Opens the pages of the cloud service app for a module (such as "note"). */
object CloudJumpHelperWrapper {
    private const val TAG = "CloudJumpHelperWrapper"
    private const val CLOUD_PACKAGE = "com.heytap.cloud"
    private const val ACTION_CLOUD_MAIN = "com.heytap.cloud.action.CLOUD_MAIN"
    private const val ACTION_CLOUD_MODULE = "com.heytap.cloud.action.CLOUD_MODULE_SETTING"
    private const val EXTRA_MODULE = "module"

    /** The cloud service's main page. */
    @JvmStatic
    fun jumpMain(activity: Activity, module: String) = start(activity, Intent(ACTION_CLOUD_MAIN), module)

    /** The cloud service's page of the module's data (its sync switch when [toSetting]). */
    @JvmStatic
    fun jumpCloudNote(toSetting: Boolean, activity: Activity, module: String) =
        start(activity, Intent(if (toSetting) ACTION_CLOUD_MODULE else ACTION_CLOUD_MAIN), module)

    private fun start(activity: Activity, intent: Intent, module: String) {
        intent.setPackage(CLOUD_PACKAGE).putExtra(EXTRA_MODULE, module)
        runCatching { activity.startActivity(intent) }
            .onFailure { AppLog.logger.log(6, TAG, "no cloud service page: ${it.message}") }
    }
}
