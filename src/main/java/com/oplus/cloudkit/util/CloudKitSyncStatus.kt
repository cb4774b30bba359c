package com.oplus.cloudkit.util

/** Where the CloudKit sync of the app's data stands; every state but [SYNC_CODE_SYNCING] is an end. */
enum class CloudKitSyncStatus(val isFinishStatus: Boolean) {
    SYNC_CODE_SYNCING(false),
    SYNC_CODE_FINISHED_SUCCESS(true),
    SYNC_CODE_FINISHED_NOT_LOGIN(true),
    SYNC_CODE_FINISHED_FAIL(true),
    SYNC_CODE_FINISHED_NO_GLOBAL_STATE(true),
    SYNC_CODE_FINISHED_CLOUD_SPACE_NOT_ENOUGH(true),
    SYNC_CODE_FINISHED_ATTACHMENT_UPLOAD_FAILED(true)
}
