/*
 * Reads and writes the notes table as Note objects, with NoteTables mapping cursor rows and
 * building ContentValues. Every access goes through db(), which runs NoteTables.create on the
 * writable database first. query collects every row and count reads the first column of the first
 * row. Single writes match notes by guid, and the list writes and any caller's group of calls
 * share one Room transaction through runInTransaction.
 */
package com.nearme.note.db.daos;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.nearme.note.db.entities.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * The older notes table.
 */
public class NoteDao {
    private final RoomDatabase mDatabase;

    public NoteDao(RoomDatabase database) {
        mDatabase = database;
    }

    private SupportSQLiteDatabase db() {
        SupportSQLiteDatabase db = mDatabase.getOpenHelper().getWritableDatabase();
        NoteTables.create(db);
        return db;
    }

    private List<Note> query(String sql, Object... args) {
        List<Note> notes = new ArrayList<>();
        // Try-with-resources closes the cursor even if mapping a row throws.
        try (Cursor c = db().query(sql, args)) {
            while (c.moveToNext()) {
                notes.add(NoteTables.note(c));
            }
        }
        return notes;
    }

    private int count(String sql, Object... args) {
        try (Cursor c = db().query(sql, args)) {
            // An empty result gives 0 instead of failing.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public Note findByGuid(String guid) {
        List<Note> notes = query("SELECT * FROM notes WHERE guid = ?", guid);
        return notes.isEmpty() ? null : notes.get(0);
    }

    public Note findByGlobalId(String globalId) {
        List<Note> notes = query("SELECT * FROM notes WHERE globalID = ?", globalId);
        return notes.isEmpty() ? null : notes.get(0);
    }

    /** Every row, for a backup. */
    public List<Note> getAll() {
        return query("SELECT * FROM notes");
    }

    public List<Note> findAll() {
        // Newest change first.
        return query("SELECT * FROM notes ORDER BY updated DESC");
    }

    /**
     * Notes created or changed locally since the last sync, and local deletes not yet sent.
     */
    public List<Note> findDirty() {
        // deleted is compared as the text '1', as in countAll.
        return query("SELECT * FROM notes WHERE state IN (0, 1) OR deleted = '1'");
    }

    public int findOtherUserNotesCount(String userName) {
        // Counts only notes synced under a different account. Rows with no globalID or no account
        // are not counted, and under SQL rules a null userName makes the comparison null, so the
        // count is 0.
        return count("SELECT COUNT(*) FROM notes WHERE globalID IS NOT NULL AND account IS NOT NULL AND account != ?", userName);
    }

    public int findOldNoteCount() {
        // Counts every row, deleted ones included, unlike countAll.
        return count("SELECT COUNT(*) FROM notes");
    }

    public int countAll() {
        return count("SELECT COUNT(*) FROM notes WHERE deleted != '1'");
    }

    public List<String> findNoteWhereGlobalIdNotNull() {
        List<String> guids = new ArrayList<>();
        try (Cursor c = db().query("SELECT guid FROM notes WHERE globalID IS NOT NULL", new Object[0])) {
            while (c.moveToNext()) {
                // The query selects only guid, so column 0 holds it.
                guids.add(c.getString(0));
            }
        }
        return guids;
    }

    public int deleteNotesGlobalIdNotNull() {
        return db().delete(NoteTables.NOTES, "globalID IS NOT NULL", null);
    }

    public int deleteByGuid(String guid) {
        return db().delete(NoteTables.NOTES, "guid = ?", new Object[]{guid});
    }

    public long insert(Note note) {
        // With CONFLICT_REPLACE, a note that collides on a unique key replaces the stored row.
        return db().insert(NoteTables.NOTES, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE, NoteTables.values(note));
    }

    public void insert(List<Note> notes) {
        runInTransaction(() -> {
            for (Note note : notes) {
                insert(note);
            }
        });
    }

    public int update(Note note) {
        // The row is found by guid, so a note whose guid has no row changes nothing and returns 0.
        return db().update(NoteTables.NOTES, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE,
                NoteTables.values(note), "guid = ?", new Object[]{note.guid});
    }

    public void updateNotes(List<Note> notes) {
        runInTransaction(() -> {
            for (Note note : notes) {
                update(note);
            }
        });
    }

    /** Notes that use one of these skins go back to the default skin (an empty skin id). */
    public int clearSkin(List<String> skinIds) {
        // An empty list would build "IN ()", which SQLite rejects, so it returns 0 first.
        if (skinIds.isEmpty()) {
            return 0;
        }
        StringBuilder in = new StringBuilder();
        // One placeholder per id; for example, three ids build "?, ?, ?", bound in order by
        // skinIds.toArray().
        for (int i = 0; i < skinIds.size(); i++) {
            in.append(i == 0 ? "?" : ", ?");
        }
        ContentValues values = new ContentValues();
        values.put("note_skin", "");
        return db().update(NoteTables.NOTES, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE, values,
                "note_skin IN (" + in + ")", skinIds.toArray());
    }

    public void runInTransaction(Runnable runnable) {
        // insert(List) and updateNotes use this, and callers can use it to group several calls so
        // they commit or roll back together.
        mDatabase.runInTransaction(runnable);
    }
}
