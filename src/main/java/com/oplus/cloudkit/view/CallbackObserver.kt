/*
 * Routes a LiveData change to one of two handlers picked by the type code. Type 0 casts the target
 * to CloudKitSyncGuidManager and the value to CloudKitSyncStatus. Any other type passes the target
 * and a String value to BaseProtocolTokenHandle.a. If the target or the value does not match the
 * type code, the cast fails at runtime.
 */
package com.oplus.cloudkit.view

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.oplus.cloudkit.CloudKitSyncCodes
import com.oplus.cloudkit.util.CloudKitSyncStatus
import com.oplus.note.logger.LoggerTags
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandle
import kotlinx.coroutines.launch

class CallbackObserver(private val target: Any, private val type: Int): Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                with(target as CloudKitSyncGuidManager) {
                    val status = value as CloudKitSyncStatus
                    LoggerTags.APP_DEFAULT.d(
                        "CloudKitSyncGuidManager",
                        "syncStatus change: $status SwitchState: $switchState"
                    )
                    // An unfinished status notifies the syncing listener. The status is saved to
                    // lastStatus in every case.
                    if (!status.isFinishStatus) {
                        syncingListener?.onSyncing()
                    }
                    CloudKitSyncGuidManager.lastStatus = (status)
                    // syncStatusChange runs in a coroutine on the owner's lifecycle scope, and
                    // only when switchState is above SWITCH_ON.
                    if (switchState > CloudKitSyncCodes.SWITCH_ON) {
                        lifecycleOwner.lifecycleScope.launch {
                            syncStatusChange(status)
                        }
                    }
                }
            }
            else -> {
                BaseProtocolTokenHandle.a(target as BaseProtocolTokenHandle, value as String)
            }
        }
    }
}
