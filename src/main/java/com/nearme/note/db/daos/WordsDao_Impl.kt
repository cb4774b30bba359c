/*
 * Reads and writes rows of the words table for WordsDao through the query and write helpers of
 * DaoSupport. getAll maps each row of SELECT * to a Word and reads a null updated as 0. insert
 * adds each given word as one row.
 */
package com.nearme.note.db.daos

import android.content.ContentValues
import androidx.room.RoomDatabase
import com.nearme.note.db.DaoSupport
import com.nearme.note.db.entities.Word
import com.nearme.note.db.int
import com.nearme.note.db.long
import com.nearme.note.db.str

class WordsDao_Impl(db: RoomDatabase) : DaoSupport(db), WordsDao {
    override fun getAll(): List<Word> = query("SELECT * FROM words") { c ->
        Word().apply {
            id = c.int("_id")
            noteGuid = c.str("note_guid")
            content = c.str("content")
            updated = c.long("updated") ?: 0
            state = c.int("state")
        }
    }

    override fun insert(words: List<Word>) = write {
        words.forEach {
            insert("words", ContentValues().apply {
                // An id of 0 or less is left out of the row; a positive id is written as it
                // stands.
                if (it.id > 0) put("_id", it.id)
                put("note_guid", it.noteGuid)
                put("content", it.content)
                put("updated", it.updated)
                put("state", it.state)
            })
        }
    }
}
