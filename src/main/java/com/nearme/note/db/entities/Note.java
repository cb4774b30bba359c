package com.nearme.note.db.entities;

/**
 * A row of the notes table: an older (plain text and picture) note.
 */
public class Note {
    public long id;
    public String guid;
    public int version;
    public long topped;
    public long updated;
    public long recycledTime;
    public long recycledTimePre;
    /** 0 new, 1 modified, 2 synced and unchanged, 3 recovered from the cloud. */
    public int state;
    public String thumbFilename;
    public int thumbType;
    public int uid;
    /** "1" while a local delete waits to be sent to the cloud. */
    public String deleted = "0";
    public int createdConsole;
    public long alarmTime;
    public long alarmTimePre;
    /**
     * noteSkin and noteSkinPre start as empty strings, not null, on a new instance.
     */
    public String noteSkin = "";
    public String noteSkinPre = "";
    public String noteFolder;
    public String noteFolderGuid;
    /**
     * The raw JSON of the extra column; NoteExtra reads it and merges fields into it.
     */
    public String extra;
    public String account;
    public String globalId;
    public String attachmentId;
    public long createdTime;
}
