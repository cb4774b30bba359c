package com.oplus.cloud

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import com.heytap.cloud.sdk.base.CloudStatusHelper

/** The app's access to the cloud service's switch states of a module (such as "note"). */
object CloudStatusHelperWrapper {

    /** Hears the sync switch of the module change. */
    abstract class CloudStatusObserverWrapper(handler: Handler?) : ContentObserver(handler) {
        abstract fun onSwitchStateChange(state: Int)

        override fun onChange(selfChange: Boolean) {
            onSwitchStateChange(SWITCH_STATE_UNKNOWN)
        }
    }

    private const val SWITCH_STATE_UNKNOWN = -1

    @JvmStatic
    fun queryAll(context: Context, module: String): Map<String, Int>? = CloudStatusHelper.queryAll(context, module)

    @JvmStatic
    fun registerCloudStatusChange(context: Context, module: String, observer: CloudStatusObserverWrapper) =
        CloudStatusHelper.registerCloudStatusChange(context, module, observer)

    @JvmStatic
    fun unRegisterCloudStatusChange(context: Context, observer: CloudStatusObserverWrapper) =
        CloudStatusHelper.unRegisterCloudStatusChange(context, observer)
}
