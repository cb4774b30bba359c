/*
 * Supplies system action names, component names, a feature flag and content URIs by overriding
 * ConstantCompat. Each override asks OSVersionCompat whether isOS11_3 holds. If it does, the
 * override returns the newer value, and otherwise a constant from the companion object. The check
 * runs again on every call, and nothing is cached. privacyPolicyIntent is built on
 * statementPageAction, so its action follows the same version choice.
 */
package com.oplus.note.brand.compat.constant

import android.content.Intent
import android.net.Uri
import com.oplus.note.compat.os.OSVersionCompat

class ConstantBrandCompat : ConstantCompat() {

    // Newer OS versions use the oplus values, older ones the oppo/coloros values.
    override fun actionSettingsConfirm(): String =
        if (OSVersionCompat.getInstance().isOS11_3()) {
            "oplus.intent.action.settings.PRIVACY_PWD_CONFIRM"
        } else {
            PRIVACY_CONFIRM
        }

    override fun activityChoosePrivacy(): String =
        if (OSVersionCompat.getInstance().isOS11_3()) {
            "com.oplus.settings.privacy.ChooseGenericPrivacy"
        } else {
            CHOOSE_GENERIC_PRIVACY
        }

    override fun launcherUri(): Uri =
        if (OSVersionCompat.getInstance().isOS11_3()) {
            // On newer versions the URI comes from the parent class ConstantCompat, while the
            // older one is defined in the companion below.
            ConstantCompat.LAUNCHER_URI_COMPAT
        } else {
            LAUNCHER_URI
        }

    override fun privacyPolicyIntent(): Intent =
        Intent(statementPageAction()).apply {
            // The target package is the same constant on both OS branches; only the action
            // differs.
            `package` = BOOTREG_PACKAGE
            // Adds the integer 2 under the statement flag key as an extra for the statement page.
            putExtra(STATEMENT_INTENT_FLAG, 2)
        }

    override fun sellModeFeature(): String =
        if (OSVersionCompat.getInstance().isOS11_3()) {
            "oplus.software.pms_sellmode"
        } else {
            SELLMODE_FEATURE
        }

    override fun settingsPasswordUri(): Uri =
        if (OSVersionCompat.getInstance().isOS11_3()) {
            // Same split as launcherUri: the parent supplies the newer URI and the companion
            // supplies the older one.
            ConstantCompat.SETTINGS_PASSWORD_URI_COMPAT
        } else {
            SETTINGS_PASSWORD_URI
        }

    override fun statementPageAction(): String =
        if (OSVersionCompat.getInstance().isOS11_3()) {
            "com.oplus.bootreg.activity.statementpage"
        } else {
            ACTION_STATEMENT_PAGE
        }

    override fun statusBarClickAction(): String =
        if (OSVersionCompat.getInstance().isOS11_3()) {
            "com.oplus.clicktop"
        } else {
            STATUS_BAR_CLICK_ACTION
        }

    /**
     * Values returned when isOS11_3 is false. The two URIs are parsed once, when the companion
     * object is initialized.
     */
    companion object {
        private const val PRIVACY_CONFIRM = "oppo.settings.privacy.confirm"
        private const val BOOTREG_PACKAGE = "com.coloros.bootreg"
        private const val CHOOSE_GENERIC_PRIVACY = "com.oppo.settings.privacy.ChooseGenericPrivacy"
        private const val STATUS_BAR_CLICK_ACTION = "com.color.clicktop"
        private const val ACTION_STATEMENT_PAGE = "com.coloros.bootreg.activity.statementpage"
        private const val SELLMODE_FEATURE = "oppo.specialversion.exp.sellmode"
        private const val STATEMENT_INTENT_FLAG = "statement_intent_flag"
        private val LAUNCHER_URI = Uri.parse("content://com.oppo.launcher.settings")
        private val SETTINGS_PASSWORD_URI = Uri.parse("content://com.oppo.settings.privacy.PrivacyStateProvider")
    }
}
