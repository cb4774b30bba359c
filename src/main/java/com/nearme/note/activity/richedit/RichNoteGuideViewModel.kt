package com.nearme.note.activity.richedit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.db.AppDatabase
import com.oplus.note.repo.note.entity.RichNote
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
                    val text = db.noteAttributeDao().findByNoteGuid(note.guid)
                        .filter { it.filename == null && !it.para.isNullOrEmpty() }
                        .joinToString("\n") { it.para }
                    val richNote = RichNote(localId = note.guid, text = text, rawText = text,
                        createTime = note.updated, updateTime = note.updated)
                    note.noteFolderGuid?.let { richNote.folderGuid = it }
                    db.richNoteDao().insert(richNote)
                    db.noteAttributeDao().deleteByNoteGuid(note.guid)
                    db.noteDao().deleteByGuid(note.guid)
                }
            }
            transform.postValue(true)
        }
    }
}
