package com.oplus.note.search

import android.content.Context
import com.nearme.note.MyApplication

/**
 * Keeps the search indexes of the notes up to date: each registered manager (by its type, 1 for
 * the on-device semantic index) hears of every change.
 */
object NoteSearchManager {

    /** A search index of the notes. */
    interface SearchIndexManager {
        fun onDataChanged(context: Context, force: Boolean, isFullQuery: Boolean)

        fun onPrivacyAgreed(all: Boolean)
    }

    /**
     * Keyed by type, so a second register of a type replaces its manager; the map's insertion
     * order is the order managers are notified in.
     */
    @JvmStatic
    val managerMap = LinkedHashMap<Int, SearchIndexManager>()

    @JvmStatic
    fun register(type: Int, manager: SearchIndexManager) {
        managerMap[type] = manager
    }

    @JvmStatic
    fun notifyDataChange(context: Context, force: Boolean, isFullQuery: Boolean) {
        // Every manager is called on the caller's thread, one after another.
        managerMap.values.forEach { it.onDataChanged(context, force, isFullQuery) }
    }

    /** The user answered the privacy notice: [all] when the optional functions were agreed to as well. */
    @JvmStatic
    fun notifyPrivacyAgreed(all: Boolean) {
        managerMap.values.forEach { it.onPrivacyAgreed(all) }
    }

    /** Indexes all notes again. */
    @JvmStatic
    fun refreshIndex() = notifyDataChange(MyApplication.appContext, true, true)
}
