package com.oplus.note.repo.note

/** Where modules find the note and notebook repositories; the app registers them at start. */
object NoteRepoFactory {
    /**
     * Null until the app registers one; a second register replaces the first.
     */
    @JvmStatic
    var noteRepo: NoteRepo? = null
        private set

    @JvmStatic
    var folderRepo: FolderRepo? = null
        private set

    @JvmStatic
    fun register(repo: NoteRepo) {
        noteRepo = repo
    }

    @JvmStatic
    fun register(repo: FolderRepo) {
        folderRepo = repo
    }
}
