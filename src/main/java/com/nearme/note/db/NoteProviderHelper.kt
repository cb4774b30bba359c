/*
 * Builds the UriMatcher that maps the notes provider's paths to integer codes.
 * NotesProviderPresenter switches on these codes to pick a table or an action.
 */
package com.nearme.note.db

import android.content.UriMatcher

/** The URIs that the notes provider serves, under both of its authorities. */
object NoteProviderHelper {
    /**
     * Codes ending in _ID match a path with one extra segment, which holds the row's id.
     */
    const val CODE_TEXT_NOTE = 1
    const val CODE_TEXT_NOTE_ID = 2
    const val CODE_TODO = 3
    const val CODE_TODO_ID = 4
    const val CODE_QUERY_NOTES = 5
    const val CODE_FOLDERS = 6
    const val CODE_INSERT_ATTACHMENT = 7
    const val CODE_WORDS = 8
    const val CODE_ALARM_TIME = 9
    const val CODE_NOTES_ATTRIBUTES = 10
    const val CODE_CLOUD_SYNC_STATUS = 11

    @JvmStatic
    fun createUriMatcher(): UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        // Each path is registered under both authorities with the same code, so a caller may use
        // either authority.
        for (authority in arrayOf(NotesProvider.AUTHORITY, NotesProvider.AUTHORITY_NEW)) {
            addURI(authority, NotesProvider.TEXT_NOTE, CODE_TEXT_NOTE)
            // The * matches any single path segment, such as a note guid.
            addURI(authority, NotesProvider.TEXT_NOTE + "/*", CODE_TEXT_NOTE_ID)
            addURI(authority, NotesProvider.TABLE_NAME_TODO, CODE_TODO)
            addURI(authority, NotesProvider.TABLE_NAME_TODO + "/*", CODE_TODO_ID)
            addURI(authority, NotesProvider.QUERY_NOTES, CODE_QUERY_NOTES)
            addURI(authority, NotesProvider.TABLE_NAME_FOLDERS, CODE_FOLDERS)
            addURI(authority, NotesProvider.INSERT_ATTACHMENT_TO_EDITING_NOTE, CODE_INSERT_ATTACHMENT)
            addURI(authority, NotesProvider.NOTES_WORDS, CODE_WORDS)
            addURI(authority, NotesProvider.TABLE_NAME_ALARM_TIME, CODE_ALARM_TIME)
            addURI(authority, NotesProvider.SYNC_NOTES_ATTRIBUTES, CODE_NOTES_ATTRIBUTES)
            addURI(authority, NotesProvider.CLOUD_SYNC_STATUS, CODE_CLOUD_SYNC_STATUS)
        }
    }
}
