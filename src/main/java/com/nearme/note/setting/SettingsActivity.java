/*
 * The settings screen: its rows open the sync, privacy, personal information and About pages, and
 * the sync row's summary follows the sync state. The NoteSyncProcess is made and its receiver
 * registered in onCreate, a state check starts on each onResume, and the process is released in
 * onDestroy. Its two callbacks set whether sync is open and what the sync status is, and each one
 * redraws the summary from both values.
 */
package com.nearme.note.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.util.FlexibleWindowUtils;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.oplus.note.R;

/**
 * The app's settings page. Its cloud sync row shows the note module's sync state, read from the
 * system cloud app; tapping it opens the sync setting page. The other rows open the privacy page, the
 * personal information page and About.
 */
public class SettingsActivity extends AppCompatActivity implements NoteSyncProcess.CloudSyncStateCallback {
    /** The title that {@link FlexibleWindowUtils#startFlexibleSettingsActivity} passes. */
    private static final String EXTRA_ACTIVITY_TITLE = "activity_title";
    private NoteSyncProcess mNoteSyncProcess;
    private TextView mSyncSummary;
    /**
     * Stays false until refreshModuleState reports. Until then the summary shows the logged-out
     * text, whatever the status.
     */
    private boolean mSignedIn;
    /**
     * Starts as closed, so a status not yet reported shows sync as off.
     */
    private int mStatus = NoteSyncProcess.NOTE_SETTING_CLOUD_SYNC_CLOSE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // A title given as a resource id is set first. A string title, when present, wins over it
        // because it is set afterwards.
        int titleResId = getIntent().getIntExtra(NavigateUtils.EXTRA_TITLE_RES_ID, 0);
        if (titleResId != 0) {
            ((TextView) findViewById(R.id.setting_title)).setText(titleResId);
        }
        String title = getIntent().getStringExtra(EXTRA_ACTIVITY_TITLE);
        if (title != null) {
            ((TextView) findViewById(R.id.setting_title)).setText(title);
        }
        // Looked up before the NoteSyncProcess is made, so any callback into showSyncState finds
        // the view.
        mSyncSummary = findViewById(R.id.setting_sync_summary);
        findViewById(R.id.setting_sync_row).setOnClickListener(v -> openPage(SettingsSyncSwitchActivity.class));
        findViewById(R.id.setting_privacy_row).setOnClickListener(v -> openPage(SettingPrivacyActivity.class));
        findViewById(R.id.setting_personal_infor_row).setOnClickListener(v -> PrivacyPolicyHelper.startPersonalInfor(this));
        findViewById(R.id.setting_about_row).setOnClickListener(v -> openPage(SettingsAboutActivity.class));
        mNoteSyncProcess = new NoteSyncProcess(this, this);
        mNoteSyncProcess.registerStateReceiver();
    }

    private void openPage(Class<?> page) {
        FlexibleWindowUtils.startFlexibleActivity(new Intent(this, page), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the summary is read again each time, for example
        // after the sync page closes.
        mNoteSyncProcess.checkSyncSwitchStateTask();
    }

    @Override
    protected void onDestroy() {
        // Paired with registerStateReceiver in onCreate, and done before super.onDestroy.
        mNoteSyncProcess.release();
        super.onDestroy();
    }

    @Override
    public void refreshViewState(int status) {
        mStatus = status;
        showSyncState();
    }

    /**
     * Example: when signed in with status WLAN, the summary shows setting_cloud_sync_wlan. Any
     * status other than unlimited or WLAN, closed included, shows setting_cloud_sync_close.
     */
    private void showSyncState() {
        if (!mSignedIn) {
            mSyncSummary.setText(R.string.setting_cloud_sync_logout);
            return;
        }
        int text;
        switch (mStatus) {
            case NoteSyncProcess.NOTE_SETTING_CLOUD_SYNC_UNLIMITED:
                text = R.string.setting_cloud_sync_all;
                break;
            case NoteSyncProcess.NOTE_SETTING_CLOUD_SYNC_WLAN:
                text = R.string.setting_cloud_sync_wlan;
                break;
            default:
                text = R.string.setting_cloud_sync_close;
                break;
        }
        mSyncSummary.setText(text);
    }

    @Override
    public void refreshModuleState(boolean hasOpenSync) {
        // hasOpenSync is stored as mSignedIn; false makes the summary show the logged-out text.
        mSignedIn = hasOpenSync;
        showSyncState();
    }
}
