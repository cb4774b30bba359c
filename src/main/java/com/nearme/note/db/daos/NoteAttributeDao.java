/*
 * Reads and writes notes_attributes rows as NotesAttribute objects, with NoteTables mapping cursor
 * rows to objects and objects to ContentValues. Every query, insert, update and delete goes
 * through db(), which runs NoteTables.create on the writable database before handing it out. The
 * list writes wrap their per-item calls in one runInTransaction, so an exception part way through
 * rolls the whole batch back.
 */
package com.nearme.note.db.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.nearme.note.db.entities.NotesAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The notes_attributes table: the text and pictures of older notes.
 */
public class NoteAttributeDao {
    private final RoomDatabase mDatabase;

    public NoteAttributeDao(RoomDatabase database) {
        mDatabase = database;
    }

    private SupportSQLiteDatabase db() {
        SupportSQLiteDatabase db = mDatabase.getOpenHelper().getWritableDatabase();
        NoteTables.create(db);
        return db;
    }

    private List<NotesAttribute> query(String sql, Object... args) {
        List<NotesAttribute> list = new ArrayList<>();
        // Try-with-resources closes the cursor even when mapping a row throws.
        try (Cursor c = db().query(sql, args)) {
            while (c.moveToNext()) {
                list.add(NoteTables.attribute(c));
            }
        }
        return list;
    }

    /** Every row, for a backup. */
    public List<NotesAttribute> getAll() {
        return query("SELECT * FROM notes_attributes");
    }

    public NotesAttribute findById(long id) {
        // Returns the first matching row, or null when no row has this id.
        List<NotesAttribute> list = query("SELECT * FROM notes_attributes WHERE _id = ?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<NotesAttribute> findByNoteGuid(String noteGuid) {
        return query("SELECT * FROM notes_attributes WHERE note_guid = ? ORDER BY _id", noteGuid);
    }

    /**
     * The pictures (handwriting, photo, image) whose file may still need an upload or download.
     */
    public List<NotesAttribute> findByTypeContentMD5() {
        return query("SELECT * FROM notes_attributes WHERE type IN (0, 3, 4)");
    }

    public long insert(NotesAttribute attribute) {
        // With CONFLICT_REPLACE, a row that collides on a unique key replaces the existing one
        // instead of failing.
        return db().insert(NoteTables.ATTRIBUTES, SQLiteDatabase.CONFLICT_REPLACE, NoteTables.values(attribute));
    }

    public void insert(List<NotesAttribute> attributes) {
        mDatabase.runInTransaction(() -> {
            for (NotesAttribute attribute : attributes) {
                insert(attribute);
            }
        });
    }

    public void updateAttributes(List<NotesAttribute> attributes) {
        mDatabase.runInTransaction(() -> {
            for (NotesAttribute a : attributes) {
                // Each attribute is matched by its _id, not by its note's guid.
                db().update(NoteTables.ATTRIBUTES, SQLiteDatabase.CONFLICT_REPLACE, NoteTables.values(a), "_id = ?", new Object[]{a.id});
            }
        });
    }

    public void deleteByNoteGuids(Collection<String> noteGuids) {
        mDatabase.runInTransaction(() -> {
            for (String guid : noteGuids) {
                // One note guid can own several attribute rows, and all of them are removed.
                deleteByNoteGuid(guid);
            }
        });
    }

    public int deleteByNoteGuid(String noteGuid) {
        return db().delete(NoteTables.ATTRIBUTES, "note_guid = ?", new Object[]{noteGuid});
    }
}
