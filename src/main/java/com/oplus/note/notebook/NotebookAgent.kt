package com.oplus.note.notebook

import androidx.lifecycle.LifecycleOwner
import com.oplus.note.repo.note.entity.Folder

/** What a screen outside the notebook panel knows of the notebooks: the list, the built-in ones, changes. */
interface NotebookAgent {
    /** The stored notebooks and the built-in ones (all notes, uncategorized, encrypted). */
    fun getFolders(): List<Folder>

    /**
     * Null when no notebook has this guid.
     */
    fun findFolder(guid: String?): Folder?

    /** The notebook of notes that have none of their own (uncategorized). */
    fun getRootFolder(): Folder

    /** The built-in encrypted notebook. */
    fun getEncryptRootFolder(): Folder

    fun hasEncryptedFolders(): Boolean

    /** Tells [observer] the notebooks each time they change, while [owner] lives. */
    fun observeChanges(owner: LifecycleOwner, observer: (List<Folder>) -> Unit)
}
