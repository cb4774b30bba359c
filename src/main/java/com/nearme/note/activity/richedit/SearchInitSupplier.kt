package com.nearme.note.activity.richedit

import android.content.Context
import com.oplus.note.search.NoteSearchManager
import com.oplus.note.search.dmp.NoteSearch

/**
 * Context-based supplier: kind 0 builds the parent mask view value, any other kind
 * registers a [NoteSearch] with [NoteSearchManager].
 */
class SearchInitSupplier(val sourceContext: Context, val kind: Int) : () -> Any? {
    /**
     * Kind 0 is the only value that returns a view; every other kind registers a search.
     */
    override fun invoke(): Any? {
        if (kind == 0) return NoteParentMaskView.createWithContext(sourceContext)
        val searchManager = NoteSearchManager
        // The application context is used so the registered search does not hold an Activity.
        val search = NoteSearch(sourceContext.getApplicationContext())
        val dmpType = 1
        // Registers on every call, so calling twice registers twice, unless the manager replaces
        // entries by type.
        searchManager.registerSearch(dmpType, search)
        return Unit
    }
}
