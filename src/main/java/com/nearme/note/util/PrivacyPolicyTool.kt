package com.nearme.note.util

import android.content.Context
import android.content.SharedPreferences
import com.nearme.note.MyApplication
import com.oplus.note.privacypolicy.api.PrivacyPolicyConstants.DialogType

/**
 * The user's answers to the privacy notices, kept in preferences: whether and how far the user
 * agreed (all, or the basic functions only), the versions of the texts agreed to, and the consent
 * to each optional function.
 */
class PrivacyPolicyTool {
    /** Starts loading the answers from storage, so that the first check does not wait for it. */
    fun init(context: Context) {
        prefs(context)
    }

    /**
     * A null context falls back to the application context; every instance reads the same file, so
     * answers are shared.
     */
    private fun prefs(context: Context? = null): SharedPreferences =
        (context ?: MyApplication.appContext).applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** -1 before the user answered the notice, 0 for the basic functions, 1 for all. */
    fun getUserAgreeStatus(context: Context?): Int = prefs(context).getInt(KEY_AGREE_STATUS, STATUS_NONE)

    /**
     * The same stored value as getUserAgreeStatus; there is no key of its own.
     */
    fun getExtraStatus(context: Context?): Int = getUserAgreeStatus(context)

    /**
     * True for basic (0) and for all (1).
     */
    fun isAgreePrivacyPolicy(context: Context?): Boolean = getUserAgreeStatus(context) > STATUS_NONE

    /**
     * Stores only the status: without updateBasicVersion and updateExtraVersion the update notices
     * stay due.
     */
    fun agreeAll(context: Context?) {
        prefs(context).edit().putInt(KEY_AGREE_STATUS, STATUS_ALL).apply()
    }

    fun agreeBase(context: Context?) {
        prefs(context).edit().putInt(KEY_AGREE_STATUS, STATUS_BASE).apply()
    }

    fun updateBasicVersion(context: Context?) {
        prefs(context).edit().putInt(KEY_BASIC_VERSION, BASIC_VERSION).apply()
    }

    fun updateExtraVersion(context: Context?) {
        prefs(context).edit().putInt(KEY_EXTRA_VERSION, EXTRA_VERSION).apply()
    }

    /**
     * The notice that is due: the first-run notice before any answer, then a notice for each text
     * that changed since; null when nothing is due. [tag] names the caller for the log.
     */
    fun getPrivacyPolicyDialogTypeFromTag(context: Context?, tag: String): DialogType? {
        val prefs = prefs(context)
        return when {
            // Order matters: a user who never answered gets only the first-run notice, and the
            // extra update waits until the basic one is current.
            prefs.getInt(KEY_AGREE_STATUS, STATUS_NONE) == STATUS_NONE ->
                if (ConfigUtils.isDomestic()) DialogType.USER_NOTICE else DialogType.USER_NOTICE_EXPORT
            // A missing version reads 0, below the current versions, so an answer stored without
            // one counts as outdated.
            prefs.getInt(KEY_BASIC_VERSION, 0) < BASIC_VERSION -> DialogType.UPDATE_BASIC
            prefs.getInt(KEY_EXTRA_VERSION, 0) < EXTRA_VERSION -> DialogType.UPDATE_EXTRA
            else -> null
        }
    }

    private fun setFunction(context: Context?, key: String, agree: Boolean) {
        prefs(context).edit().putBoolean(key, agree).apply()
    }

    /**
     * Reads through the application context; a function never answered counts as not agreed.
     */
    private fun isFunction(key: String): Boolean = prefs().getBoolean(key, false)

    fun setCloudSyncStatus(context: Context?, isAgree: Boolean) = setFunction(context, KEY_CLOUD_SYNC, isAgree)
    fun isAgreeCloudSync(): Boolean = isFunction(KEY_CLOUD_SYNC)
    fun setUseMediaAgreeStatus(context: Context?, isAgree: Boolean) = setFunction(context, KEY_USE_MEDIA, isAgree)
    fun isAgreeUseMedia(): Boolean = isFunction(KEY_USE_MEDIA)
    fun setUseH5ShareAgreeStatus(context: Context?, isAgree: Boolean) = setFunction(context, KEY_H5_SHARE, isAgree)
    fun isAgreeUseH5Share(): Boolean = isFunction(KEY_H5_SHARE)
    fun setAiRewriteAgreeStatus(context: Context?, isAgree: Boolean) = setFunction(context, KEY_AI_REWRITE, isAgree)
    fun isAgreeAiRewrite(): Boolean = isFunction(KEY_AI_REWRITE)
    fun setAiSummaryAgreeStatus(context: Context?, isAgree: Boolean) = setFunction(context, KEY_AI_SUMMARY, isAgree)
    fun isAgreeAiSummary(): Boolean = isFunction(KEY_AI_SUMMARY)
    fun setAIGraffitiAgreeStatus(context: Context?, isAgree: Boolean) = setFunction(context, KEY_AI_GRAFFITI, isAgree)
    fun isAgreeAIGraffiti(): Boolean = isFunction(KEY_AI_GRAFFITI)
    fun setDmpSearchAgreeStatus(context: Context?, isAgree: Boolean) = setFunction(context, KEY_DMP_SEARCH, isAgree)
    fun isAgreeDmpSearch(): Boolean = isFunction(KEY_DMP_SEARCH)
    fun setDmpSearchDialogShowStatus(context: Context?, isShow: Boolean) = setFunction(context, KEY_DMP_DIALOG_SHOWN, isShow)
    fun isDmpSearchDialogShow(context: Context?): Boolean = prefs(context).getBoolean(KEY_DMP_DIALOG_SHOWN, false)

    /** Stores the consent to each function named in [statusMap] (keys as the setters above use). */
    fun updateFunctionAgreeStatus(context: Context?, statusMap: Map<String, Boolean>?) {
        statusMap ?: return
        val editor = prefs(context).edit()
        // Keys are written as given, unchecked; the whole map goes in one edit. A null map writes
        // nothing.
        statusMap.forEach { (key, agree) -> editor.putBoolean(key, agree) }
        editor.apply()
    }

    companion object {
        /** The versions of the basic and the optional-function texts that this build shows. */
        /** The same file as PrivacyPolicyHelper.SP_NAME. */
        private const val PREFS_NAME = "privacy_policy_alert"

        /**
         * Raising one makes its update notice due for every user who stored a lower version.
         */
        const val BASIC_VERSION = 1
        const val EXTRA_VERSION = 1

        /**
         * Stored values: changing them changes the meaning of answers already saved.
         */
        private const val STATUS_NONE = -1
        private const val STATUS_BASE = 0
        private const val STATUS_ALL = 1

        /**
         * Stored key names: renaming one loses the answers saved under it.
         */
        private const val KEY_AGREE_STATUS = "user_agree_status"
        private const val KEY_BASIC_VERSION = "basic_version"
        private const val KEY_EXTRA_VERSION = "extra_version"
        /**
         * Public as the keys that updateFunctionAgreeStatus takes.
         */
        const val KEY_CLOUD_SYNC = "agree_cloud_sync"
        const val KEY_USE_MEDIA = "agree_use_media"
        const val KEY_H5_SHARE = "agree_h5_share"
        const val KEY_AI_REWRITE = "agree_ai_rewrite"
        const val KEY_AI_SUMMARY = "agree_ai_summary"
        const val KEY_AI_GRAFFITI = "agree_ai_graffiti"
        const val KEY_DMP_SEARCH = "agree_dmp_search"
        private const val KEY_DMP_DIALOG_SHOWN = "dmp_dialog_shown"
    }
}
