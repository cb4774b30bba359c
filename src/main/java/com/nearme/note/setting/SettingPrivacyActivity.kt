/*
 * Shows one line telling whether the user agreed to the user notice, on the shared simple settings
 * layout.
 */
package com.nearme.note.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nearme.note.util.PrivacyPolicyHelper
import com.oplus.note.R

/** Privacy: whether the user agreed to the user notice and privacy policy. */
class SettingPrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        SettingPage.initToolbar(this, getString(R.string.setting_privacy))
        // Read once at creation, so the line doesn't change if the agreement changes while the
        // page stays open.
        val agreed = PrivacyPolicyHelper.isAgreeUserNotice(this)
        SettingPage.addText(this, getString(if (agreed) R.string.setting_privacy_agreed else R.string.setting_privacy_not_agreed))
    }
}
