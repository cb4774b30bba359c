/*
 * Runs a permission request for a fragment. requestPermissions stores the list and the
 * interceptor, asks the system for the runtime permissions of those not yet granted, and
 * onRuntimeResult then checks the whole list again. If all are granted, the interceptor hears
 * success. Otherwise the interceptor may take the case over, or a dialog offers the settings page
 * of the first permission still missing.
 */
package com.oplus.note.permission

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.oplus.note.logger.AppLog

/**
 * Requests the permissions that reminders need for a screen: runtime permissions in the system
 * dialog, then, for any still missing, a dialog that opens its settings page. Must be created
 * before the fragment is started (it registers for the permission result).
 */
open class AlarmTipsPermissionDialog(private val fragment: Fragment) {

    /** Tells which permissions of a list are not granted. */
    class PermissionChecker {
        fun getUngranted(context: Context, list: List<PermissionRequestState>): List<PermissionRequestState> =
            list.filter { !it.isGranted(context) }
    }

    private var pending: List<PermissionRequestState> = emptyList()
    private var interceptor: PermissionInterceptor? = null
    private val launcher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onRuntimeResult() }

    fun requestPermission(permission: PermissionRequestState, interceptor: PermissionInterceptor, forceRequest: Boolean = false) {
        requestPermissions(listOf(permission), interceptor, forceRequest)
    }

    fun requestPermissions(list: List<PermissionRequestState>, interceptor: PermissionInterceptor, forceRequest: Boolean = false) {
        // Without a context, nothing is stored and the interceptor hears nothing.
        val context = fragment.context ?: return
        this.pending = list
        this.interceptor = interceptor
        // Only ungranted states with a runtime permission reach the system dialog. When none have
        // one, the check runs at once.
        val runtime = checker.getUngranted(context, list).mapNotNull { it.runtimePermission }
        if (runtime.isNotEmpty()) {
            launcher.launch(runtime.toTypedArray())
        } else {
            onRuntimeResult()
        }
    }

    private fun onRuntimeResult() {
        val activity = fragment.activity ?: return
        val callback = interceptor ?: return
        val ungranted = checker.getUngranted(activity, pending)
        if (ungranted.isEmpty()) {
            // Success gets the whole requested list, not only the permissions just granted.
            callback.onSuccess(pending)
            return
        }
        // Returning true leaves the interceptor in charge, and no dialog is shown.
        if (callback.interceptBlockedPermissionProcess(ungranted)) {
            return
        }
        // Only the first missing permission gets a dialog; the others are reported as failed along
        // with it.
        showSettingsDialog(activity, ungranted.first(), callback)
    }

    private fun showSettingsDialog(activity: Activity, permission: PermissionRequestState, callback: PermissionInterceptor) {
        val message = callback.getBlockedDialogMessage(permission)
        val granted = pending.filter { it.isGranted(activity) }
        // With pending [A, B, C] and only A granted, granted is [A] and failed is [B, C].
        val failed = pending - granted.toSet()
        AlertDialog.Builder(activity)
            .setTitle(message.titleString ?: activity.getString(message.title))
            .setMessage(message.contentString ?: activity.getString(message.content))
            .setPositiveButton(message.positiveText) { _, _ ->
                message.onPositive?.invoke()
                runCatching { activity.startActivity(permission.settingsIntent(activity)) }
                    .onFailure { AppLog.logger.log(Log.ERROR, TAG, "no settings page for $permission") }
                // Both buttons end in onFailed; the state after the user comes back from the
                // settings page is not checked here.
                callback.onFailed(granted, failed)
            }
            .setNegativeButton(message.negativeText) { _, _ ->
                message.onNegative?.invoke()
                callback.onFailed(granted, failed)
            }
            .show()
    }

    companion object {
        private const val TAG = "AlarmTipsPermissionDialog"

        @JvmField
        val checker = PermissionChecker()
    }
}
