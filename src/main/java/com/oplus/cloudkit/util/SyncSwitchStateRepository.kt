package com.oplus.cloudkit.util

import android.content.Context
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState
import com.heytap.cloudkit.libsync.ext.CloudSyncManager

/**
 * The note module's CloudKit sync switch, as the CloudKit SDK keeps it.
 */
object SyncSwitchStateRepository {
    /** The switch is read from the CloudKit SDK rather than from the older cloud app. */
    @JvmField
    val enabled: Boolean = true

    /**
     * A failed read counts as closed.
     */
    @JvmStatic
    fun getSyncSwitchStateSync(context: Context): Int {
        val result = CloudSyncManager.getInstance().syncSwitchCompat
        return if (result.cloudKitError.isSuccess) result.switchState else SwitchState.CLOSE.state
    }

    @JvmStatic
    fun isSyncSwitchClosed(context: Context): Boolean = getSyncSwitchStateSync(context) == SwitchState.CLOSE.state

    @JvmStatic
    fun getSyncSwitchState(context: Context, listener: GetSyncSwitchListener) {
        listener.onGetSyncSwitch(getSyncSwitchStateSync(context))
    }
}
