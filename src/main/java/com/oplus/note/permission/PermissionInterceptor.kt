package com.oplus.note.permission

/** How a caller takes part in a permission request: the texts of the settings dialog, and the result. */
interface PermissionInterceptor {
    /** The dialog that sends the user to the settings page of a permission not granted. */
    fun getBlockedDialogMessage(permission: PermissionRequestState): DialogMessage

    /** True when the caller handles the permissions still not granted itself (no dialog is shown). */
    fun interceptBlockedPermissionProcess(unRequestList: List<PermissionRequestState>): Boolean

    fun onFailed(successList: List<PermissionRequestState>, failedList: List<PermissionRequestState>)

    fun onSuccess(successList: List<PermissionRequestState>)
}

/** The texts, style and place of a permission dialog; texts given as strings override the ids. */
data class DialogMessage(
    val title: Int,
    val content: Int,
    val positiveText: Int,
    val negativeText: Int,
    val style: Int,
    val gravity: Int,
    val titleString: String?,
    val contentString: String?,
    val onPositive: (() -> Unit)?,
    val onNegative: (() -> Unit)?,
)
