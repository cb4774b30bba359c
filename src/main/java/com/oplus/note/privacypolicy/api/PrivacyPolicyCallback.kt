package com.oplus.note.privacypolicy.api

import android.app.Activity
import android.app.Dialog
import android.content.Context

/**
 * Shows the privacy dialogs and opens the policy pages.
 */
interface PrivacyPolicyCallback {
    fun showPolicyDialog(activity: Activity?, params: PrivacyPolicyDialogParams)

    fun startPolicyActivity(context: Context?, type: PrivacyPolicyConstants.ActivityType)

    /** The dialog that shows now, or null. */
    fun getDialog(): Dialog?

    fun dismissPrivacyPolicyDialog()
}

/** Makes the [PrivacyPolicyCallback] that shows the dialogs. */
fun interface PrivacyPolicyFactory {
    fun createHelper(): PrivacyPolicyCallback
}

/** Told when the user has answered the privacy notice. */
interface PrivacyPolicyPermitCallback {
    fun doAfterPermitted(confirm: Boolean)

    /** True keeps a tap on a policy link from opening the page. */
    fun interceptClickLink(): Boolean = false
}

/**
 * One dialog to show: [agreeResult] gets the user's answer, [finishAllAction] runs when the user
 * turns the notice down and leaves the app.
 */
class PrivacyPolicyDialogParams(
    val isInnerScreen: Boolean,
    val dialogType: PrivacyPolicyConstants.DialogType?,
    val finishAllAction: (() -> Unit)?,
    val agreeResult: ((Boolean) -> Unit)?,
    val permitCallback: PrivacyPolicyPermitCallback?
)
