package com.oplus.note.notebook.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nearme.note.db.AppDatabase
import com.nearme.note.main.note.NoteListViewModel
import com.oplus.note.notebook.internal.util.FolderCacheManager
import com.oplus.note.repo.note.NoteRepoFactory
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The notebooks of the panel, shared by the activity: the stored notebooks, the note count of each,
 * the built-in rows (all notes, uncategorized, encrypted, recently deleted) and the chosen notebook.
 */
class NotebookVM(application: Application) : AndroidViewModel(application) {

    val allNotesFolder: Folder = FolderFactory.regenerateAllNotesFolder(application)
    /**
     * Rebuilt on each refresh from the stored copy if there is one; until then it is built with no
     * stored folder.
     */
    var notesFolder: Folder = FolderFactory.regenerateUncategorizedFolder(application, null)
        private set
    var encryptedFolder: Folder = FolderFactory.regenerateDefaultEncryptFolder(application, null)
        private set
    val trashFolder: Folder = FolderFactory.regenerateRecentDeleteFolder(application)

    /**
     * The list starts on all notes; restoreFolder may replace it.
     */
    val currentFolder = MutableLiveData(allNotesFolder)
    val notebooks = MutableLiveData<List<Folder>>()

    private var counts: Map<String, Int> = emptyMap()
    private val folderCache = FolderCacheManager(NoteRepoFactory.folderRepo)

    init {
        restoreFolder()
    }

    /** The list opens on the notebook picked last time; one that is gone or encrypted gives all notes. */
    private fun restoreFolder() {
        viewModelScope.launch {
            val folder = folderCache.find(getApplication()) ?: return@launch
            // The cached notebook replaces only the starting all-notes folder; a notebook picked
            // before the cache was read stays.
            if (currentFolder.value === allNotesFolder) {
                currentFolder.value = folder
            }
        }
    }

    /** The list shows [folder], and shows it again at the next start. */
    fun chooseFolder(folder: Folder) {
        currentFolder.value = folder
        viewModelScope.launch {
            // The name and guid are stored, so the next start can reopen this notebook.
            folderCache.update(getApplication(), folder.name, folder.guid)
        }
    }

    /**
     * A notebook that has not been counted yet, or is unknown, gives 0.
     */
    fun countOf(folder: Folder): Int = counts[folder.guid] ?: 0

    /** Reads the notebooks and counts their notes. */
    fun refresh() {
        val app = getApplication<Application>()
        viewModelScope.launch {
            // Both tables are read off the main thread; the results are set back on the main
            // thread of viewModelScope.
            val (folders, notes) = withContext(Dispatchers.IO) {
                val db = AppDatabase.getInstance()
                db.foldersDao().getAllFoldersOrderByCreateTime() to db.richNoteDao().getAllRichNoteWithAttachments()
            }
            notesFolder = FolderFactory.regenerateUncategorizedFolder(app, folders.firstOrNull { FolderFactory.isUncategorizedFolder(it) })
            encryptedFolder = FolderFactory.regenerateDefaultEncryptFolder(app, folders.firstOrNull { FolderFactory.isDefaultEncryptedFolder(it) })
            // Built-in guids are counted too, so all notes and recently deleted get counts. A guid
            // that appears twice keeps one entry in the map.
            val guids = folders.map { it.guid } + listOf(allNotesFolder, notesFolder, encryptedFolder, trashFolder).map { it.guid }
            // Every note is checked against every guid, so the cost grows with notebooks times
            // notes.
            counts = guids.associateWith { guid -> notes.count { NoteListViewModel.isInFolder(it, guid) } }
            // Counts are set before the list, so observers of notebooks read the new counts.
            notebooks.value = folders
        }
    }
}
