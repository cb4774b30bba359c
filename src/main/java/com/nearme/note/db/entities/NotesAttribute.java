package com.nearme.note.db.entities;

/**
 * One part of an old note (its text, a picture, a list item): one row of notes_attributes, in the
 * order of [id] within the note [noteGuid].
 */
public class NotesAttribute {
    public int id;
    public String noteGuid;
    public int type;
    public String filename;
    public int version;
    public long updated;
    public String para;
    public int state;
    public String attachmentId;
    public String attachmentMd5;
    public String attachmentSyncUrl;
    public String syncData1;
    public int width;
    public int height;

    public int getId() { return id; }
    public String getNoteGuid() { return noteGuid; }
}
