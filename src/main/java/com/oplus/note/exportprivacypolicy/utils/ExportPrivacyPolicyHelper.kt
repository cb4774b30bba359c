package com.oplus.note.exportprivacypolicy.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.garberex.appcompat.statement.COUIUserStatementDialog
import com.nearme.note.DialogKeyListener
import com.nearme.note.statement.StatementPageView
import com.oplus.note.R
import com.oplus.note.brand.compat.constant.ConstantCompat
import com.oplus.note.logger.AppLogger
import com.oplus.note.privacypolicy.api.PrivacyPolicyCallback
import com.oplus.note.privacypolicy.api.PrivacyPolicyConstants.ActivityType
import com.oplus.note.privacypolicy.api.PrivacyPolicyConstants.DialogType
import com.oplus.note.privacypolicy.api.PrivacyPolicyDialogParams

/**
 * Shows the privacy notices as a user statement dialog: the statement names the user agreement
 * and the privacy policy as links, "Agree" gives the user's consent, "Disagree" asks once more
 * before the app closes.
 */
class ExportPrivacyPolicyHelper : PrivacyPolicyCallback {

    @JvmField
    var statementDialog: COUIUserStatementDialog? = null

    /** The "really leave?" dialog over the statement, while it shows. */
    private var currentDialog: Dialog? = null
    /**
     * Kept from showPolicyDialog until handle runs; handle does nothing while this is null.
     */
    private var params: PrivacyPolicyDialogParams? = null

    /** Dialogs may show; set when the deferred show comes due. */
    var isEnabled = false
        /**
         * False until set, so handle shows nothing before then.
         */
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun showPolicyDialog(activity: Activity?, params: PrivacyPolicyDialogParams) {
        // A null activity drops the request and keeps any earlier params.
        activity ?: return
        this.params = params
        // The dialog comes up once the activity's first frame is laid out.
        activity.window.decorView.post { DeferredAction(this, activity, 0).invoke() }
    }

    /** Shows the statement of the pending notice on [activity]. */
    fun handle(activity: Activity) {
        val params = params ?: return
        // The deferred show can come due after the activity is closing, and showing a dialog then
        // would throw.
        if (!isEnabled || activity.isFinishing || activity.isDestroyed) return
        // Only one statement shows at a time: an earlier one, and its confirm dialog, close first.
        dismissPrivacyPolicyDialog()
        // Extra and AGREE_ types get the extra statement and Cancel instead of Disagree. A
        // withdraw type still takes the withdraw text first.
        val extra = params.dialogType == DialogType.UPDATE_EXTRA || params.dialogType?.name?.startsWith("AGREE_") == true ||
            params.dialogType == DialogType.DMP_ENHANCEMENT
        // Matched by name prefix, so any WITHDRAW_ type gets the withdraw title, text and buttons.
        val withdraw = params.dialogType?.name?.startsWith("WITHDRAW_") == true
        val page = StatementPageView(activity)
        page.setAppStatement(statementText(activity, params, if (withdraw) R.string.privacy_withdraw_statement
            else if (extra) R.string.privacy_extra_statement else R.string.privacy_user_notice_statement))
        // Without a movement method, the link spans are drawn but don't react to taps.
        page.appStatement.movementMethod = LinkMovementMethod.getInstance()
        val dialog = COUIUserStatementDialog(activity)
        dialog.setTitleText(activity.getString(if (withdraw) R.string.privacy_withdraw_title else R.string.privacy_user_notice_title))
        dialog.setStatementView(page)
        dialog.setButtonTexts(
            activity.getString(if (withdraw) R.string.privacy_withdraw else R.string.privacy_agree),
            activity.getString(if (withdraw || extra) R.string.cancel else R.string.privacy_disagree)
        )
        dialog.setOnButtonClickListener(object : COUIUserStatementDialog.OnButtonClickListener {
            override fun onBottomButtonClick() {
                // The answer goes first: it sets the dismiss listener that tells the host the user agreed.
                params.agreeResult?.invoke(true)
                dialog.dismiss()
            }

            override fun onExitButtonClick() {
                // With an exit action, Disagree asks for confirmation first. Without one, the
                // statement closes and refusal is reported.
                if (params.finishAllAction != null) {
                    confirmExit(activity, params)
                } else {
                    dialog.dismiss()
                    params.agreeResult?.invoke(false)
                }
            }
        })
        statementDialog = dialog
        dialog.show()
    }

    /** Without consent the app can't be used: leave, or go back to the statement. */
    private fun confirmExit(activity: Activity, params: PrivacyPolicyDialogParams) {
        // Hidden, not dismissed, so the same statement can come back if the user goes back.
        statementDialog?.hide()
        val confirm = AlertDialog.Builder(activity)
            .setMessage(R.string.privacy_disagree_confirm)
            .setPositiveButton(R.string.privacy_exit) { _, _ ->
                dismissPrivacyPolicyDialog()
                // Both dialogs close before the exit action runs.
                params.finishAllAction?.invoke()
            }
            .setNegativeButton(R.string.privacy_back) { _, _ ->
                dismissCurrentDialog()
                // The hidden statement returns as it was.
                statementDialog?.show()
            }
            .setOnKeyListener(DialogKeyListener(this, 1))
            .setCancelable(false)
            .create()
        currentDialog = confirm
        confirm.show()
    }

    private fun statementText(context: Context, params: PrivacyPolicyDialogParams, textRes: Int): CharSequence {
        val agreement = context.getString(R.string.privacy_user_agreement)
        val policy = context.getString(R.string.privacy_policy)
        // textRes is formatted with the agreement name, then the policy name.
        val text = SpannableStringBuilder(context.getString(textRes, agreement, policy))
        link(text, agreement, context, params, ActivityType.USER_AGREEMENT)
        link(text, policy, context, params, ActivityType.PRIVACY_POLICY)
        return text
    }

    private fun link(text: SpannableStringBuilder, name: String, context: Context, params: PrivacyPolicyDialogParams, type: ActivityType) {
        // Only the first occurrence becomes a link. If the formatted text lacks the name, it is
        // left plain.
        val start = text.indexOf(name)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A null callback, or false from interceptClickLink, opens the page; only true
                // keeps the tap for the host.
                if (params.permitCallback?.interceptClickLink() != true) {
                    startPolicyActivity(context, type)
                }
            }
        }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun startPolicyActivity(context: Context?, type: ActivityType) {
        context ?: return
        val intent = when (type) {
            ActivityType.PRIVACY_POLICY_SYSTEM -> ConstantCompat.getInstance().privacyPolicyIntent()
            else -> Intent().setClassName(context, POLICY_PAGES.getValue(type))
        }
        // A context that is not an activity has no task to start in, so the new task flag is
        // required.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.BASIC.e(TAG, "startPolicyActivity $type: $e")
        }
    }

    /**
     * The confirm dialog while it shows, else the statement, which may be hidden or null.
     */
    override fun getDialog(): Dialog? = currentDialog?.takeIf { it.isShowing } ?: statementDialog

    fun dismissCurrentDialog() {
        currentDialog?.dismiss()
        currentDialog = null
    }

    override fun dismissPrivacyPolicyDialog() {
        dismissCurrentDialog()
        statementDialog?.dismiss()
        statementDialog = null
    }

    companion object {
        private const val TAG = "ExportPrivacyPolicyHelper"
        /**
         * The page class names are resolved in this app's package through setClassName(context,
         * ...).
         */
        private const val PAGES = "com.nearme.note.setting.privacypolicy."
        private val POLICY_PAGES = mapOf(
            ActivityType.PRIVACY_POLICY to PAGES + "PrivacyPolicyActivity",
            ActivityType.USER_AGREEMENT to PAGES + "NoteUserAgreementActivity",
            ActivityType.PERSONAL_INFOR to PAGES + "PersonalInforActivity"
        )
    }
}
