package com.nearme.note.logic

/** A list's hold on a [NoteSyncProcess]: it checks and follows the sync switch until released. */
class NoteSyncProcessProxy(private var process: NoteSyncProcess?) {

    fun checkSyncSwitchStateTask() {
        process?.checkSyncSwitchStateTask()
    }

    fun registerStateReceiver() {
        process?.registerStateReceiver()
    }

    fun release() {
        process?.release()
        // After release every call here does nothing, and a second release does not reach the
        // process again.
        process = null
    }
}
