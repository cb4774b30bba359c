/*
 * batchTransform walks every row of the old note table on the IO dispatcher inside one database
 * transaction. It converts each row and then removes the old row and its attributes. The result is
 * posted when the loop ends.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteTransformer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Converts the old plain notes (table notes) into rich notes for the upgrade guide; [transform] turns true when done.
 */
class RichNoteGuideViewModel : ViewModel() {
    val transform = MutableLiveData<Boolean?>()

    fun batchTransform() {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getInstance()
            db.runInTransaction {
                for (note in db.noteDao().all) {
                    // A note that the transformer gives no rich note for is skipped and stays in
                    // the old table.
                    val upgraded = RichNoteTransformer.getRichNoteFromTransform(note.guid) ?: continue
                    RichNoteRepository.insert(upgraded)
                    // The old attributes and note are deleted only after the rich copy has been
                    // inserted.
                    db.noteAttributeDao().deleteByNoteGuid(note.guid)
                    db.noteDao().deleteByGuid(note.guid)
                }
            }
            // postValue is used because this runs off the main thread. True is posted even when no
            // note was converted.
            transform.postValue(true)
        }
    }
}
