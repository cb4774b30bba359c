/*
 * Maps the older Note and NotesAttribute objects to rows of the notes and notes_attributes tables
 * and back. create makes both tables when they are missing. The two values methods turn an object
 * into ContentValues for an insert or update, and note and attribute read the row a cursor stands
 * on. All three use the same column names as string literals, so a column renamed in the SQL must
 * also be renamed in its writer and its reader.
 */
package com.nearme.note.db.daos;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.nearme.note.db.entities.Note;
import com.nearme.note.db.entities.NotesAttribute;

/**
 * Schema and row mapping of the older notes and notes_attributes tables.
 */
public final class NoteTables {
    /**
     * Table names for callers in this package; they match the names written into the SQL of
     * create.
     */
    static final String NOTES = "notes";
    static final String ATTRIBUTES = "notes_attributes";

    private NoteTables() {
    }

    public static void create(SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched, so a table made earlier
        // with fewer columns keeps its old columns. guid is UNIQUE, so under SQLite's default
        // conflict handling a second row with a guid already present fails to insert. Column
        // filename holds Note.thumbFilename and column created holds Note.createdTime.
        db.execSQL("CREATE TABLE IF NOT EXISTS notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE,"
                + " version INTEGER, topped INTEGER, updated INTEGER, recycled_time INTEGER, recycled_time_pre INTEGER,"
                + " state INTEGER, filename TEXT, thumbtype INTEGER, uid INTEGER, deleted TEXT, created_console INTEGER,"
                + " alarm_time INTEGER, alarm_time_pre INTEGER, note_skin TEXT, note_skin_pre TEXT, note_folder TEXT,"
                + " note_folder_guid TEXT, extra TEXT, account TEXT, globalID TEXT, attachment_id TEXT, created INTEGER)");
        // note_guid ties an attribute to the notes row whose guid it holds. It is not declared a
        // foreign key, so the schema neither checks it nor removes attributes along with their
        // note.
        db.execSQL("CREATE TABLE IF NOT EXISTS notes_attributes (_id INTEGER PRIMARY KEY AUTOINCREMENT, note_guid TEXT,"
                + " type INTEGER, filename TEXT, para TEXT, state INTEGER, attachment_md5 TEXT, attachment_sync_url TEXT,"
                + " sync_data1 TEXT, width INTEGER, height INTEGER, created INTEGER)");
    }

    /**
     * Puts 23 of the 24 columns, all but _id. An insert built from these values gets its id from
     * AUTOINCREMENT, and an update built from them leaves the row's id as it is.
     */
    static ContentValues values(Note note) {
        ContentValues v = new ContentValues();
        v.put("guid", note.guid);
        v.put("version", note.version);
        v.put("topped", note.topped);
        v.put("updated", note.updated);
        v.put("recycled_time", note.recycledTime);
        v.put("recycled_time_pre", note.recycledTimePre);
        v.put("state", note.state);
        v.put("filename", note.thumbFilename);
        v.put("thumbtype", note.thumbType);
        v.put("uid", note.uid);
        v.put("deleted", note.deleted);
        v.put("created_console", note.createdConsole);
        v.put("alarm_time", note.alarmTime);
        v.put("alarm_time_pre", note.alarmTimePre);
        v.put("note_skin", note.noteSkin);
        v.put("note_skin_pre", note.noteSkinPre);
        v.put("note_folder", note.noteFolder);
        v.put("note_folder_guid", note.noteFolderGuid);
        v.put("extra", note.extra);
        v.put("account", note.account);
        v.put("globalID", note.globalId);
        v.put("attachment_id", note.attachmentId);
        v.put("created", note.createdTime);
        return v;
    }

    /**
     * Reads the row the cursor stands on, so the caller must move the cursor there first.
     * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column. The
     * query must therefore select every column of the notes table, _id included, as SELECT * does.
     */
    static Note note(Cursor c) {
        Note n = new Note();
        n.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        n.guid = c.getString(c.getColumnIndexOrThrow("guid"));
        n.version = c.getInt(c.getColumnIndexOrThrow("version"));
        n.topped = c.getLong(c.getColumnIndexOrThrow("topped"));
        n.updated = c.getLong(c.getColumnIndexOrThrow("updated"));
        n.recycledTime = c.getLong(c.getColumnIndexOrThrow("recycled_time"));
        n.recycledTimePre = c.getLong(c.getColumnIndexOrThrow("recycled_time_pre"));
        n.state = c.getInt(c.getColumnIndexOrThrow("state"));
        n.thumbFilename = c.getString(c.getColumnIndexOrThrow("filename"));
        n.thumbType = c.getInt(c.getColumnIndexOrThrow("thumbtype"));
        n.uid = c.getInt(c.getColumnIndexOrThrow("uid"));
        n.deleted = c.getString(c.getColumnIndexOrThrow("deleted"));
        n.createdConsole = c.getInt(c.getColumnIndexOrThrow("created_console"));
        n.alarmTime = c.getLong(c.getColumnIndexOrThrow("alarm_time"));
        n.alarmTimePre = c.getLong(c.getColumnIndexOrThrow("alarm_time_pre"));
        n.noteSkin = c.getString(c.getColumnIndexOrThrow("note_skin"));
        n.noteSkinPre = c.getString(c.getColumnIndexOrThrow("note_skin_pre"));
        n.noteFolder = c.getString(c.getColumnIndexOrThrow("note_folder"));
        n.noteFolderGuid = c.getString(c.getColumnIndexOrThrow("note_folder_guid"));
        n.extra = c.getString(c.getColumnIndexOrThrow("extra"));
        n.account = c.getString(c.getColumnIndexOrThrow("account"));
        n.globalId = c.getString(c.getColumnIndexOrThrow("globalID"));
        n.attachmentId = c.getString(c.getColumnIndexOrThrow("attachment_id"));
        n.createdTime = c.getLong(c.getColumnIndexOrThrow("created"));
        return n;
    }

    /**
     * Like values(Note): puts 11 of the 12 columns and leaves _id to the table.
     */
    static ContentValues values(NotesAttribute a) {
        ContentValues v = new ContentValues();
        v.put("note_guid", a.noteGuid);
        v.put("type", a.type);
        v.put("filename", a.filename);
        v.put("para", a.para);
        v.put("state", a.state);
        v.put("attachment_md5", a.attachmentMd5);
        v.put("attachment_sync_url", a.attachmentSyncUrl);
        v.put("sync_data1", a.syncData1);
        v.put("width", a.width);
        v.put("height", a.height);
        v.put("created", a.created);
        return v;
    }

    /**
     * Reads the current row as note(Cursor) does, and likewise needs all 12 columns in the cursor.
     */
    static NotesAttribute attribute(Cursor c) {
        NotesAttribute a = new NotesAttribute();
        a.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        a.noteGuid = c.getString(c.getColumnIndexOrThrow("note_guid"));
        a.type = c.getInt(c.getColumnIndexOrThrow("type"));
        a.filename = c.getString(c.getColumnIndexOrThrow("filename"));
        a.para = c.getString(c.getColumnIndexOrThrow("para"));
        a.state = c.getInt(c.getColumnIndexOrThrow("state"));
        a.attachmentMd5 = c.getString(c.getColumnIndexOrThrow("attachment_md5"));
        a.attachmentSyncUrl = c.getString(c.getColumnIndexOrThrow("attachment_sync_url"));
        a.syncData1 = c.getString(c.getColumnIndexOrThrow("sync_data1"));
        a.width = c.getInt(c.getColumnIndexOrThrow("width"));
        a.height = c.getInt(c.getColumnIndexOrThrow("height"));
        a.created = c.getLong(c.getColumnIndexOrThrow("created"));
        return a;
    }
}
