package com.oplus.cloudkit

/** The CloudKit sync helper of the signed-in account; dropped at log-out, so the next account gets its own. */
class CloudKitSyncHelper private constructor() {
    companion object {
        @JvmField
        var instance: CloudKitSyncHelper? = null
    }
}
