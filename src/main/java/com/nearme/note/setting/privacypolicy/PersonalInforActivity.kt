package com.nearme.note.setting.privacypolicy

import com.oplus.note.R

/** The list of personal information that Notes collects. */
class PersonalInforActivity : PrivacyPolicyBaseActivity() {
    /**
     * The base onCreate resolves both ids with getString, so both must be string resources.
     */
    override val titleRes = R.string.privacy_personal_infor
    override val textRes = R.string.privacy_personal_infor_text
}
