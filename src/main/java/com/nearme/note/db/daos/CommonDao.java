package com.nearme.note.db.daos;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;

import com.nearme.note.db.entities.Note;
import com.nearme.note.db.entities.NotesAttribute;

import java.util.List;

/**
 * Writes that span the notes and notes_attributes tables.
 */
public class CommonDao {
    private final RoomDatabase mDatabase;
    private final NoteDao mNoteDao;
    private final NoteAttributeDao mAttributeDao;

    public CommonDao(RoomDatabase database, NoteDao noteDao, NoteAttributeDao attributeDao) {
        mDatabase = database;
        mNoteDao = noteDao;
        mAttributeDao = attributeDao;
    }

    /**
     * Both tables change in one transaction, so on failure neither keeps its update.
     */
    public void updateNoteAndAttributes(List<NotesAttribute> attributes, List<Note> notes) {
        mDatabase.runInTransaction(() -> {
            mAttributeDao.updateAttributes(attributes);
            mNoteDao.updateNotes(notes);
        });
    }

    /**
     * Forgets what the cloud knows of the notes: no global ids, every note new, every picture
     * unsynced. Used when the account changes but the notes stay on the device.
     */
    public void restoreSyncInfo() {
        // Makes sure both tables exist before the updates, which would fail on a missing table.
        NoteTables.create(mDatabase.getOpenHelper().getWritableDatabase());
        mDatabase.runInTransaction(() -> {
            ContentValues notes = new ContentValues();
            notes.putNull("globalID");
            // State 0 is among the states findDirty returns, so every note is sent again.
            notes.put("state", 0);
            notes.putNull("account");
            // A null where clause updates every row.
            mDatabase.getOpenHelper().getWritableDatabase().update("notes", SQLiteDatabase.CONFLICT_NONE, notes, null, null);
            ContentValues attributes = new ContentValues();
            attributes.putNull("attachment_sync_url");
            attributes.putNull("attachment_md5");
            // Stored as text because sync_data1 is a TEXT column.
            attributes.put("sync_data1", "0");
            mDatabase.getOpenHelper().getWritableDatabase().update("notes_attributes", SQLiteDatabase.CONFLICT_NONE, attributes, null, null);
        });
    }
}
