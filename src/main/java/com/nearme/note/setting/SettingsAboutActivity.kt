/*
 * Shows the app's name and version as lines of text on the shared simple settings layout.
 */
package com.nearme.note.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oplus.note.R

/** About the app: its name and version. */
class SettingsAboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        SettingPage.initToolbar(this, getString(R.string.setting_about))
        // versionName can be null; in that case an empty string goes into the version text.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        SettingPage.addText(this, getString(R.string.app_name))
        SettingPage.addText(this, getString(R.string.setting_version, version))
    }
}
