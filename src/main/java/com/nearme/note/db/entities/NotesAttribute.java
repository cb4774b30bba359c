package com.nearme.note.db.entities;

/**
 * A row of the notes_attributes table: the text or a picture of an older note.
 */
public class NotesAttribute {
    public long id;
    /**
     * The guid of the note this row belongs to.
     */
    public String noteGuid;
    public int type;
    public String filename;
    public String para;
    public int state;
    public String attachmentMd5;
    public String attachmentSyncUrl;
    /** "1" once the picture file is in step with the cloud. */
    public String syncData1;
    public int width;
    public int height;
    public long created;
}
