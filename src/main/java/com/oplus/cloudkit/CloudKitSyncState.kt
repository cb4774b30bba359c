package com.oplus.cloudkit

/** The sync switch state of the cloud kit that the app checks: closed. */
object CloudKitSyncState {
    const val SYNC_CLOSE = 0
}
