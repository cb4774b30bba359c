package com.oplus.cloudkit

/** The sync switch states of the cloud kit: closed, then open on WLAN only, then open on any network. */
object CloudKitSyncState {
    const val SYNC_CLOSE = 0
    const val SYNC_WLAN = 1
    const val SYNC_ALL = 2
}
