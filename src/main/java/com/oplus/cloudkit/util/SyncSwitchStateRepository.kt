package com.oplus.cloudkit.util

import android.content.Context
import com.heytap.cloud.sdk.base.CloudStatusHelper

/** The cloud kit's sync switch of the app's data, as the cloud service keeps it. */
object SyncSwitchStateRepository {
    private const val MODULE = "note"
    private const val KEY_SYNC_SWITCH_STATE = "key_sync_switch_state"
    private const val SWITCH_CLOSED = 0

    @JvmStatic
    fun getSyncSwitchState(context: Context): Int = CloudStatusHelper.queryFromServer(context, MODULE, KEY_SYNC_SWITCH_STATE)

    /** Closed when the service says so, or has no state (no cloud service). */
    @JvmStatic
    fun isSyncSwitchClosed(context: Context): Boolean = getSyncSwitchState(context) <= SWITCH_CLOSED
}
