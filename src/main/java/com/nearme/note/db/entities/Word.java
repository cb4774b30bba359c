package com.nearme.note.db.entities;

/** The search text of an old note: one row of the words table. */
public class Word {
    /**
     * 0 or less means not yet stored; WordsDao_Impl then lets the database choose the id.
     */
    public int id;
    /**
     * The guid of the note whose text this is.
     */
    public String noteGuid;
    public String content;
    public long updated;
    public int state;
}
