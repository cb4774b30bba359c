/*
 * Plays the system settings search against the app. It queries the index provider's XML-resource
 * path and checks that the one row names the notes preferences XML, a title and the settings
 * activity. It then builds an intent from the row's action and package columns, resolves it, and
 * starts that activity to see its title.
 */
package com.nearme.note.db;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;
import android.widget.TextView;

import com.nearme.note.setting.SettingsActivity;
import com.oplus.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system settings search reads the notes settings page from the index provider and opens it. */
@RunWith(RobolectricTestRunner.class)
public class NoteSearchIndexablesProviderTest {

    @Test
    public void settingsSearchFindsAndOpensTheNotesSettingsPage() {
        var app = RuntimeEnvironment.getApplication();
        // The path is the contract's XML-resource path under the provider's authority.
        Uri uri = Uri.parse("content://com.oplus.note.searchindexablesprovider/"
                + SearchIndexablesContract.INDEXABLES_XML_RES_PATH);
        Intent result;
        // try-with-resources closes the cursor before the activity is started.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Column 1 holds the XML resource, columns 4 and 5 the intent's action and package,
            // and column 6 the target class.
            assertEquals(R.xml.note_prefs, c.getInt(1));
            assertEquals("Notes", c.getString(2));
            assertEquals(SettingsActivity.class.getName(), c.getString(6));
            result = new Intent(c.getString(4)).setPackage(c.getString(5));
        }

        // Resolving shows that the manifest maps that action in this package to SettingsActivity,
        // and exported lets another process start it.
        ResolveInfo target = app.getPackageManager().resolveActivity(result, 0);
        assertEquals(SettingsActivity.class.getName(), target.activityInfo.name);
        assertEquals(true, target.activityInfo.exported);
        // The resolved component is set explicitly, so buildActivity starts exactly that activity.
        result.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        try (var page = Robolectric.buildActivity(SettingsActivity.class, result).setup()) {
            assertEquals(app.getString(R.string.setting_title),
                    ((TextView) page.get().findViewById(R.id.setting_title)).getText().toString());
        }
    }
}
