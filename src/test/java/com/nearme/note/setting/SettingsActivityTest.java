/*
 * The tests reach the settings page by the two routes the app uses and then check the page's title
 * and rows. The first route calls NoteSyncProcess.startCloudSettingActivity from a plain activity,
 * builds SettingsActivity from the intent it records, and waits for the sync summary to show the
 * signed-out text. The second route taps the settings menu of the main screen, opens the settings
 * page from that intent, and clicks four rows in turn, checking which page each one starts. It
 * then opens the last of those intents, the about page, and checks the version line.
 */
package com.nearme.note.setting;

import static com.nearme.note.TestMain.launchMain;
import static com.nearme.note.TestWait.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.setting.privacypolicy.PersonalInforActivity;
import com.oplus.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings page, opened as the app opens it: from the sync process when no cloud app shows the note
 * setting, and from the list's settings menu, whose page reaches each settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void signedOutUserIsAskedToSignInToSync() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        // Any activity can act as the caller, because the started intent is only recorded by its
        // shadow and not run.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NoteSyncProcess.startCloudSettingActivity(caller);
        // getNextStartedActivity removes the recorded intent from the shadow's queue; Robolectric
        // does not launch it, so the test builds SettingsActivity from it itself.
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        try (var controller = Robolectric.buildActivity(SettingsActivity.class, started).setup()) {
            TextView summary = controller.get().findViewById(R.id.setting_sync_summary);
            String expected = app.getString(R.string.setting_cloud_sync_logout);
            // The summary is checked repeatedly through waitFor because its text may be set after
            // setup returns; contentEquals compares the String with whatever CharSequence the view
            // holds.
            waitFor(1000, 20, () -> expected.contentEquals(summary.getText()));
            // Opened by this route, the title is the app name, while the menu route below shows
            // the settings title.
            assertEquals(app.getString(R.string.app_name),
                    ((TextView) controller.get().findViewById(R.id.setting_title)).getText().toString());
        }
    }

    @Test
    public void settingsMenuPageOpensEachSettingsPageAndAboutShowsTheVersion() {
        var app = RuntimeEnvironment.getApplication();
        Intent started;
        // The main screen is closed once its started intent has been captured; the settings page
        // is then built on its own from that intent.
        try (var main = launchMain()) {
            ((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_settings, 0);
            started = Shadows.shadowOf(main.get()).getNextStartedActivity();
        }

        try (var controller = Robolectric.buildActivity(SettingsActivity.class, started).setup()) {
            SettingsActivity settings = controller.get();
            assertEquals(app.getString(R.string.setting),
                    ((TextView) settings.findViewById(R.id.setting_title)).getText().toString());
            ShadowActivity shadow = Shadows.shadowOf(settings);
            // rows and pages pair up by index, so each row's click must start the page at the same
            // position.
            int[] rows = {R.id.setting_sync_row, R.id.setting_privacy_row, R.id.setting_personal_infor_row, R.id.setting_about_row};
            Class<?>[] pages = {SettingsSyncSwitchActivity.class, SettingPrivacyActivity.class, PersonalInforActivity.class,
                    SettingsAboutActivity.class};
            // After the loop, about holds the intent from the last row clicked, the about row.
            Intent about = null;
            for (int i = 0; i < rows.length; i++) {
                settings.findViewById(rows[i]).performClick();
                // Each click's intent is taken off the queue, so the next check sees only the next
                // row's intent.
                about = shadow.getNextStartedActivity();
                assertEquals(pages[i].getName(), about.getComponent().getClassName());
            }
            try (var aboutPage = Robolectric.buildActivity(SettingsAboutActivity.class, about).setup()) {
                LinearLayout content = aboutPage.get().findViewById(R.id.setting_content);
                // The version must be the content layout's second child, so that row's position is
                // checked along with its text.
                assertEquals(app.getString(R.string.setting_version, "1.0"),
                        ((TextView) content.getChildAt(1)).getText().toString());
            }
        }
    }
}
