package com.nearme.note.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nearme.note.logic.NoteSyncProcess
import com.oplus.note.R

/**
 * The cloud sync setting: it is set in the cloud service app, which this page opens when it is
 * there; otherwise the page tells that sync is not available.
 */
class SettingsSyncSwitchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        SettingPage.initToolbar(this, getString(R.string.setting_cloud_sync))
        // Without cloud setting support the page stays open and only shows that sync is
        // unavailable.
        if (SettingPresenter.isCloudSettingSupport(this)) {
            NoteSyncProcess.startCloudSettingActivity(this)
        } else {
            SettingPage.addText(this, getString(R.string.sync_unavailable))
        }
    }
}
