/*
 * Exercises the sync bookkeeping provider through the test application's ContentResolver, as an
 * outside caller would. One test inserts an anchor row, reads it back by module, then deletes
 * through the clean-state URI and checks that the anchor table is left empty. The other checks
 * that a path the provider does not match yields neither a MIME type nor a cursor.
 */
package com.coloros.cloud.sync.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sync bookkeeping provider, reached as the system cloud app reaches it: through its
 * content://com.nearme.note.sync URIs declared in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDataProviderTest {
    private static final Uri ANCHOR = Uri.parse("content://com.nearme.note.sync/anchor");

    @Test
    public void anchorsAreKeptUntilCleanEmptiesAllTables() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("module", "note");
        values.put("sync_type", "backup");
        values.put("timestamp", "1700000000000");
        // The first insert into a fresh table gets row id 1, so the returned URI is expected to be
        // the anchor URI plus /1.
        Uri row = resolver.insert(ANCHOR, values);
        assertEquals("content://com.nearme.note.sync/anchor/1", row.toString());
        try (Cursor cursor = resolver.query(ANCHOR, new String[]{"timestamp"}, "module=?", new String[]{"note"}, null)) {
            cursor.moveToFirst();
            assertEquals("1700000000000", cursor.getString(0));
        }

        // Delete on the clean URI returns -1 rather than a row count, yet it still empties the
        // anchor table, as the next query shows.
        assertEquals(-1, resolver.delete(SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE, null, null));
        try (Cursor cursor = resolver.query(ANCHOR, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void unknownPathHasNoTypeAndNoRows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri unknown = Uri.parse("content://com.nearme.note.sync/other");
        assertNull(resolver.getType(unknown));
        assertNull(resolver.query(unknown, null, null, null, null));
    }
}
