/*
 * Runs one of several deferred tasks, chosen by kind, on a target and an argument captured at
 * construction. Kind 2 handles a lost download service connection. Under the download's write lock
 * it unlinks the death recipient, unbinds if a binder is still recorded, and clears the binder,
 * the remote service and the connect state. After the lock is released it reports the state
 * change.
 */
package com.garberex.appcompat.bottomfloatingtoolbar

import android.graphics.Path
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchState
import com.heytap.cloudkit.libsync.cloudswitch.report.CloudSwitchReportManager
import com.oplus.aiunit.core.utils.Logger
import com.oplus.aiunit.download.core.AIDownloadImpl
import com.valberen.vfxsdk.doodleengine.galnolia.view.EditDrawView
import java.util.concurrent.locks.ReadWriteLock

/**
 * Multi-task implementation of [Runnable.run].
 */
class MultiTaskRunnable(
    val target: Any?,
    val argument: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        // The target and argument casts must match the kind. Every kind above 2 takes the path
        // branch.
        when (kind) {
            0 -> ItemViewAnimatorImpl.invokeQueuedAction(target as ItemViewAnimatorImpl, argument as Runnable)
            1 -> CloudSwitchReportManager.reportSwitchState(target as CloudSwitchReportManager, argument as CloudSwitchState)
            2 -> {
                val download = target as AIDownloadImpl
                val connection = argument as AIDownloadImpl.DownloadServiceConnection
                Logger.log("AIDownloadImpl", "onServiceDisconnected")
                (download.lock as ReadWriteLock).writeLock().lock()
                try {
                    // runCatching keeps a failed unlink or unbind from skipping the cleanup that
                    // follows.
                    runCatching { connection.binder?.unlinkToDeath(connection, 0) }
                    // This check runs before binder is cleared, so unbinding happens only when a
                    // binder was actually held.
                    if (connection.binder != null) {
                        runCatching { download.context?.unbindService(download.serviceConnection) }
                    }
                    connection.binder = null
                    download.remoteService = null
                    connection.connectState = 0
                } finally {
                    (download.lock as ReadWriteLock).writeLock().unlock()
                }
                // Called after the lock is released, so code reacting to the state change does not
                // run while the write lock is held.
                download.onStateChanged(127)
            }
            else -> EditDrawView.applyPath(target as EditDrawView, argument as Path)
        }
    }
}
