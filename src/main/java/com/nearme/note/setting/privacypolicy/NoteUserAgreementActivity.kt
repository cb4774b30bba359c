/*
 * Shows the user agreement's title and text on the page that PrivacyPolicyBaseActivity builds.
 */
package com.nearme.note.setting.privacypolicy

import com.oplus.note.R

/** The user agreement. */
class NoteUserAgreementActivity : PrivacyPolicyBaseActivity() {
    override val titleRes = R.string.privacy_user_agreement
    override val textRes = R.string.privacy_user_agreement_text
}
