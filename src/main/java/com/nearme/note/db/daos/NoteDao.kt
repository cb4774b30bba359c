package com.nearme.note.db.daos

import com.nearme.note.db.entities.Note
import com.nearme.note.db.entities.NotesAttribute
import com.nearme.note.db.entities.Word

/** Data access for the old notes table. */
interface NoteDao {
    fun getAll(): List<Note>
    fun insert(notes: List<Note>)
    fun findByGuid(guid: String?): Note?
    fun updateNotes(notes: List<Note>): Int
    fun findOldNoteCount(): Int
    fun findNoteWhereGlobalIdNotNull(): List<Note>
    fun deleteNotesGlobalIdNotNull(): Int
    fun runInTransaction(runnable: Runnable)
}

/** Data access for the notes_attributes table (the parts of old notes). */
interface NoteAttributeDao {
    fun getAll(): List<NotesAttribute>
    fun insert(attributes: List<NotesAttribute>)
    fun findById(id: Int): NotesAttribute?
    fun updateAttributes(attributes: List<NotesAttribute>): Int
    fun deleteByNoteGuids(noteGuids: List<String>): Int
}

/** Data access for the words table (the search text of old notes). */
interface WordsDao {
    fun getAll(): List<Word>
    fun insert(words: List<Word>)
}
