/*
 * Acts as another app using the notes content provider through a ContentResolver. It inserts,
 * reads, updates and deletes a text note, adds a to-do, and probes the newer authority's call,
 * tables and URI matching. Each provider call is checked against a direct repository read of what
 * was stored. The URI returned by insert carries the new row's id as its last path segment, and
 * later steps find the row by it.
 */
package com.nearme.note.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.ToDoRepository;
import com.oplus.note.repo.note.entity.RichNote;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app reads and writes notes and to-dos through the notes provider's URIs. */
@RunWith(RobolectricTestRunner.class)
public class NotesProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void appInsertsQueriesUpdatesAndDeletesANote() {
        ContentValues values = new ContentValues();
        values.put("title", "Shopping");
        values.put("content", "eggs\nmilk <2%>");
        // The reminder is in milliseconds: 4_000_000_030_000 lies 10 seconds into a minute that
        // starts at 4_000_000_020_000, and the stored value is one minute later,
        // 4_000_000_080_000.
        values.put("alarm_time", 4_000_000_030_000L);
        values.put("folder_guid", "00000000_0000_0000_0000_000000000002");
        Uri uri = resolver.insert(NotesProvider.CONTENT_URI_TEXT_NOTES_NEW, values);
        assertNotNull(uri);
        // The returned URI ends in the new note's guid, which is also its repository id.
        String guid = uri.getLastPathSegment();
        RichNote note = RichNoteRepository.findById(guid).getRichNote();
        // Each line becomes a paragraph, and the angle brackets are escaped as entities in the
        // stored raw text.
        assertEquals("<p>eggs</p><p>milk &lt;2%&gt;</p>", note.getRawText());
        assertEquals("the reminder is cut to its minute, plus one", 4_000_000_080_000L, note.getAlarmTime());
        assertEquals("00000000_0000_0000_0000_000000000002", note.getFolderGuid());
        // Inserting into a notebook guid that does not exist yet makes that notebook appear in the
        // folders table.
        assertNotNull("the summary notebook is made", AppDatabase.getInstance().foldersDao().findByGuid(note.getFolderGuid()));

        // The older text-notes URI still answers a selection on title, and gives the content back
        // as the plain text that was sent.
        try (Cursor c = resolver.query(NotesProvider.CONTENT_URI_TEXT_NOTES, new String[]{"guid", "title", "content"},
                "title = ?", new String[]{"Shopping"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(guid, c.getString(0));
            assertEquals("eggs\nmilk <2%>", c.getString(2));
        }

        ContentValues change = new ContentValues();
        change.put("content", "bread");
        // Updating through the note's own URI changes one row, and the new content becomes the
        // note's plain text.
        assertEquals(1, resolver.update(uri, change, null, null));
        assertEquals("bread", RichNoteRepository.findById(guid).getRichNote().getText());

        // Deleting by a guid selection on the collection URI removes the one row; a query on the
        // note's URI then finds nothing.
        assertEquals(1, resolver.delete(NotesProvider.CONTENT_URI_TEXT_NOTES, "guid = ?", new String[]{guid}));
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void appAddsATodoWithReminderAndAnEmptyOneIsRefused() {
        ContentValues values = new ContentValues();
        values.put("content", "call mum");
        values.put("alarm_time", 4_000_000_000_000L);
        // The reminder is stored as a Date with the same millisecond value. As the only to-do with
        // an alarm, it is also the next alarm.
        Uri uri = resolver.insert(NotesProvider.CONTENT_URI_TODO_NEW, values);
        assertNotNull(uri);
        assertEquals(4_000_000_000_000L,
                ToDoRepository.getInstance().getByLocalIdSync(UUID.fromString(uri.getLastPathSegment())).getAlarmTime().getTime());
        assertEquals(uri.getLastPathSegment(), ToDoRepository.getInstance().getNextAlarm().getLocalId().toString());

        ContentValues empty = new ContentValues();
        // Content that is only spaces is refused: insert returns null and the to-do count stays at
        // the one added above.
        empty.put("content", "  ");
        assertNull(resolver.insert(NotesProvider.CONTENT_URI_TODO, empty));
        assertEquals(1, ToDoRepository.getInstance().getAllData().size());
    }

    @Test
    public void newAuthorityAnswersItsUrisSkinCountAndNamedTables() {
        ContentValues plain = new ContentValues();
        plain.put("content", "no skin picked");
        plain.put("alarm_time", 4_000_000_030_000L);
        // A note inserted through the new URI gets back a URI under the new authority.
        Uri uri = resolver.insert(NotesProvider.CONTENT_URI_TEXT_NOTES_NEW, plain);
        assertEquals(NotesProvider.AUTHORITY_NEW, uri.getAuthority());
        ContentValues skinned = new ContentValues();
        skinned.put("content", "yellow");
        skinned.put("skin_id", "color_skin_yellow");
        resolver.insert(NotesProvider.CONTENT_URI_TEXT_NOTES_NEW, skinned);

        // The skin count call counts one, only the note with a skin_id set and not the one
        // without.
        Bundle result = resolver.call(NotesProvider.CONTENT_URI_TEXT_NOTES_NEW, NotesProvider.QUERY_SKIN_COUNT, null, null);
        assertEquals(1, result.getInt(NotesProvider.COUNT));
        // The alarm_note table of the older authority lists the note that has a reminder, by its
        // note_guid.
        try (Cursor c = resolver.query(Uri.parse("content://com.coloros.note.notesprovider/alarm_note"), null, null, null, null)) {
            c.moveToFirst();
            assertEquals(uri.getLastPathSegment(), c.getString(c.getColumnIndexOrThrow("note_guid")));
        }
        // Each named table of the new authority must answer a query with a non-null cursor.
        for (Uri table : new Uri[]{NotesProvider.CONTENT_URI_NOTES_SEARCHWORD_NEW, NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES,
                NotesProvider.QUERY_CLOUD_SYNC_STATUS_NEW}) {
            try (Cursor c = resolver.query(table, null, null, null, null)) {
                assertNotNull(table.toString(), c);
            }
        }
        // An unknown path under this authority gives a null cursor.
        assertNull(resolver.query(Uri.parse("content://com.nearme.note/unknown"), null, null, null, null));
        assertTrue(NotesProvider.matchUrl(Uri.parse("content://com.coloros.note.notesprovider/todo/1"), "todo"));
    }
}
