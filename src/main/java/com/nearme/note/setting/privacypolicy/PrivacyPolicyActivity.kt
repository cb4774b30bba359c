/*
 * Shows the privacy policy's title and text on the shared policy page.
 */
package com.nearme.note.setting.privacypolicy

import com.oplus.note.R

/** The privacy policy. */
class PrivacyPolicyActivity : PrivacyPolicyBaseActivity() {
    override val titleRes = R.string.privacy_policy
    override val textRes = R.string.privacy_policy_text
}
