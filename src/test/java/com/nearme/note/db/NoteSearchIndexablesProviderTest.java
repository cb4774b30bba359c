package com.nearme.note.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

import com.nearme.note.setting.SettingsActivity;
import com.oplus.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J42: the system settings search reads the notes settings page from the index provider. */
@RunWith(RobolectricTestRunner.class)
public class NoteSearchIndexablesProviderTest {

    @Test
    public void settingsSearchFindsTheNotesSettingsPage() {
        Uri uri = Uri.parse("content://com.oplus.note.searchindexablesprovider/"
                + SearchIndexablesContract.INDEXABLES_XML_RES_PATH);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(R.xml.note_prefs, c.getInt(1));
            assertEquals("Notes", c.getString(2));
            assertEquals(SettingsActivity.class.getName(), c.getString(6));
        }
    }
}
