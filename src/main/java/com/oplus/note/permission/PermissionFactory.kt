/*
 * Maps each permission kind to a newly built request-state object, so every call returns a fresh
 * instance.
 */
package com.oplus.note.permission

object PermissionFactory {

    enum class PermissionType {
        TYPE_NOTIFICATION,
        TYPE_ALARM,
        TYPE_SCREEN_ON,
        TYPE_OVERLAY,
        TYPE_MICROPHONE,
    }

    /**
     * The when has no else branch, so adding an enum constant stops compilation until it is mapped
     * here.
     */
    fun create(type: PermissionType): PermissionRequestState = when (type) {
        PermissionType.TYPE_ALARM -> AlarmPermission()
        PermissionType.TYPE_NOTIFICATION -> NotificationPermission()
        PermissionType.TYPE_OVERLAY -> OverlayPermission()
        PermissionType.TYPE_SCREEN_ON -> ScreenOnPermission()
        PermissionType.TYPE_MICROPHONE->MicrophonePermission()

    }
}
