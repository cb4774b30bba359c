package com.oplus.note.privacypolicy.api

/**
 * The kinds of privacy dialogs and policy pages.
 */
object PrivacyPolicyConstants {
    enum class DialogType {
        /** First start: the user notice (home market). */
        USER_NOTICE,
        /** The notice for a user who agreed under the old scheme. */
        USER_OLD_NOTICE,
        /** First start: the user notice (export variant). */
        USER_NOTICE_EXPORT,
        /** The basic privacy text changed since the user agreed. */
        UPDATE_BASIC,
        /** The text of the optional features changed since the user agreed. */
        UPDATE_EXTRA,
        WITHDRAW_PERSONAL_INFOR,
        WITHDRAW_PERSONAL_INFO_EXPORT,
        WITHDRAW_PERSONAL_INFOR_CLOUD_SYNC,
        AGREE_AI_REWRITE,
        AGREE_AI_SUMMARY,
        AGREE_AI_GRAFFITI,
        AGREE_MEDIA_USE,
        AGREE_USE_H5_SHARE,
        DMP_ENHANCEMENT
    }

    enum class ActivityType {
        PRIVACY_POLICY,
        /** The system's own statement page. */
        PRIVACY_POLICY_SYSTEM,
        USER_AGREEMENT,
        PERSONAL_INFOR
    }
}
