package com.nearme.note.common

/** Broadcast actions of the system that the app listens to. */
object DependentConstants {
    /** The system finished an over-the-air update. */
    @JvmStatic
    val OTA_UPDATE_SUCCESSED = "oplus.intent.action.OTA_UPDATE_SUCCESSED"

    /** The system finished an update from recovery. */
    @JvmStatic
    val RECOVER_UPDATE_SUCCESSED = "oplus.intent.action.RECOVER_UPDATE_SUCCESSED"

}
