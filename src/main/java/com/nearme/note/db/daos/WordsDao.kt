package com.nearme.note.db.daos

import com.nearme.note.db.entities.Word

/** Data access for the words table (the search text of old notes). */
interface WordsDao {
    /**
     * Every row of the words table.
     */
    fun getAll(): List<Word>
    /**
     * Writes each word as a new row of the words table.
     */
    fun insert(words: List<Word>)
}
