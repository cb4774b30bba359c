package com.oplus.cloudkit.util

/**
 * Told the CloudKit sync switch state (CloudKitSdkManager's CLOSE_CODE, OPEN_ALL_CODE or
 * OPEN_ONLY_WIFI_CODE).
 */
interface GetSyncSwitchListener {
    fun onGetSyncSwitch(switchStateCode: Int)
}
