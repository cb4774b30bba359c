package com.oplus.note.repo.todo

/** Where modules find the to-do repository; the app registers it at start. */
object TodoRepoFactory {
    private var repo: TodoRepo? = null

    @JvmStatic
    fun register(repo: TodoRepo) {
        this.repo = repo
    }

    /**
     * Null until register is called; a later register replaces the repository.
     */
    @JvmStatic
    fun get(): TodoRepo? = repo
}
