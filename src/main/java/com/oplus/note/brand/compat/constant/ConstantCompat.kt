/*
 * Declares the brand-specific contract for intent actions, content URIs, a feature name and an
 * activity name, and keeps one shared implementation. The companion builds that implementation by
 * class name through ReflectClassNameInstance.Overrides.getObject, caches it in a volatile field
 * and returns it from getInstance, while the COMPAT constants are plain values readable without
 * any instance.
 */
package com.oplus.note.brand.compat.constant

import android.content.Intent
import android.net.Uri
import com.oplus.note.common.base.ReflectClassNameInstance

abstract class ConstantCompat : ReflectClassNameInstance {
    abstract fun actionSettingsConfirm(): String

    abstract fun statementPageAction(): String

    abstract fun settingsPasswordUri(): Uri

    abstract fun privacyPolicyIntent(): Intent

    abstract fun sellModeFeature(): String

    abstract fun launcherUri(): Uri

    abstract fun statusBarClickAction(): String

    abstract fun activityChoosePrivacy(): String

    companion object {
        const val PRIVACY_PWD_CONFIRM_COMPAT =
            "oplus.intent.action.settings.PRIVACY_PWD_CONFIRM"
        const val ACTION_STATEMENT_PAGE_COMPAT = "com.oplus.bootreg.activity.statementpage"
        const val SELL_MODE_FEATURE_COMPAT = "oplus.software.pms_sellmode"
        val LAUNCHER_URI_COMPAT: Uri = Uri.parse("content://com.android.launcher.settings")
        const val STATUS_BAR_CLICK_TOP_COMPAT = "com.oplus.clicktop"
        val SETTINGS_PASSWORD_URI_COMPAT: Uri =
            Uri.parse("content://oplus.provider.settings.PrivacyStateProvider")
        const val CHOOSE_GENERIC_PRIVACY_COMPAT = "com.oplus.settings.privacy.ChooseGenericPrivacy"

        // The brand implementation is created by class name on first use.
        @Volatile
        private var clazzInstance: ConstantCompat? = null
            get() {
                // A null result is not cached, so a failed lookup is tried again on the next
                // access; an object of another type fails the cast with ClassCastException.
                if (field == null) {
                    field = ReflectClassNameInstance.Overrides.getObject(
                        "com.oplus.note.brand.compat.constant.ConstantBrandCompat"
                    ) as ConstantCompat?
                }
                return field
            }

        @JvmStatic
        fun getInstance(): ConstantCompat {
            // Because of !!, this throws NullPointerException whenever the named class yields no
            // instance.
            return clazzInstance!!
        }
    }
}
