package com.oplus.cloudkit.util

/** How a cloud sync ended: [success], or the [errorCode] it failed with. */
data class CloudSyncStatus(val success: Boolean, val errorCode: Int = 0)
