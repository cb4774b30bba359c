package com.nearme.note.setting;

import static com.nearme.note.TestWait.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nearme.note.logic.NoteSyncProcess;
import com.oplus.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The sync settings page, opened as the app opens it when no cloud app shows the note setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void signedOutUserIsAskedToSignInToSync() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NoteSyncProcess.startCloudSettingActivity(caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        try (var controller = Robolectric.buildActivity(SettingsActivity.class, started).setup()) {
            TextView summary = controller.get().findViewById(R.id.setting_sync_summary);
            String expected = app.getString(R.string.setting_cloud_sync_logout);
            waitFor(1000, 20, () -> expected.contentEquals(summary.getText()));
            assertEquals(app.getString(R.string.app_name),
                    ((TextView) controller.get().findViewById(R.id.setting_title)).getText().toString());
        }
    }
}
