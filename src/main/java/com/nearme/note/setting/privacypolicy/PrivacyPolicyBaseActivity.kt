package com.nearme.note.setting.privacypolicy

import android.os.Bundle
import com.nearme.note.setting.SettingPage
import com.oplus.note.R
import com.oplus.note.edgeToEdge.EdgeToEdgeActivity

/**
 * A policy page opened from the privacy statement's links: the title bar with the policy's name
 * and the policy's text below it.
 */
abstract class PrivacyPolicyBaseActivity : EdgeToEdgeActivity() {

    /**
     * String resource ids that onCreate resolves; each subclass must give both.
     */
    abstract val titleRes: Int
    abstract val textRes: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the toolbar and text are added to it.
        setContentView(R.layout.activity_setting)
        SettingPage.initToolbar(this, getString(titleRes))
        SettingPage.addText(this, getString(textRes))
    }
}
