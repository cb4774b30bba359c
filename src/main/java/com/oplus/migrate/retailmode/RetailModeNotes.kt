package com.oplus.migrate.retailmode

import android.content.Context
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.db.NotesProviderPresenter
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote

/**
 * The sample notes of a phone in a shop (retail mode): each is a title and a text from the
 * resources, written as a new note of the default notebook.
 */
object RetailModeNotes {
    /**
     * Each pair holds the title's string id at index 0 and the text's at index 1, the order
     * getNote reads them in.
     */
    val note1 = intArrayOf(R.string.retail_note_1_title, R.string.retail_note_1_text)
    val note2 = intArrayOf(R.string.retail_note_2_title, R.string.retail_note_2_text)
    val note3 = intArrayOf(R.string.retail_note_3_title, R.string.retail_note_3_text)
    val note4 = intArrayOf(R.string.retail_note_4_title, R.string.retail_note_4_text)
    val note5 = intArrayOf(R.string.retail_note_5_title, R.string.retail_note_5_text)
    val note6 = intArrayOf(R.string.retail_note_6_title, R.string.retail_note_6_text)
    val note7 = intArrayOf(R.string.retail_note_7_title, R.string.retail_note_7_text)
    val note8 = intArrayOf(R.string.retail_note_8_title, R.string.retail_note_8_text)
    val note9 = intArrayOf(R.string.retail_note_9_title, R.string.retail_note_9_text)

    fun getNote(context: Context, note: IntArray): RichNoteWithAttachments {
        val title = context.getString(note[0])
        val text = context.getString(note[1])
        // The title is kept the same in both forms; only the text's raw form is turned into HTML.
        // isPreset marks the note as a sample.
        val richNote = RichNote(
            title = title,
            rawTitle = title,
            text = text,
            rawText = NotesProviderPresenter.toHtml(text),
            isPreset = true,
        )
        // Sample notes carry no attachments.
        return RichNoteWithAttachments(richNote, emptyList())
    }
}
