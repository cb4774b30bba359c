package com.oplus.todo.search

/** Keeps the system search's index of the to-dos up to date: the registered searchers hear each change. */
object TodoSearchManager {

    /** A search index of the to-dos. */
    fun interface TodoSearcher {
        fun onTodoChanged(isTodoChanged: Boolean, force: Boolean)
    }

    /**
     * Keyed by type: registering a type again replaces its searcher, and searchers are called in
     * the order their types were first registered.
     */
    private val searchers = LinkedHashMap<Int, TodoSearcher>()

    @JvmStatic
    fun register(type: Int, searcher: TodoSearcher) {
        searchers[type] = searcher
    }

    /** The user agreed to the privacy policy ([all] of it): the to-dos may be indexed now. */
    @JvmStatic
    fun notifyPrivacyAgreed(all: Boolean) {
        // Partial agreement starts no indexing.
        if (all) {
            updateSearch(isTodoChanged = true, force = true)
        }
    }

    /** The to-dos changed (or, with [force], must be indexed again). */
    @JvmStatic
    fun updateSearch(isTodoChanged: Boolean, force: Boolean) {
        searchers.values.forEach { it.onTodoChanged(isTodoChanged, force) }
    }

    /** The to-dos were written (the after-save callback's name for [updateSearch]). */
    @JvmStatic
    fun notifyDataChanged(isTodoChanged: Boolean, force: Boolean) = updateSearch(isTodoChanged, force)
}
