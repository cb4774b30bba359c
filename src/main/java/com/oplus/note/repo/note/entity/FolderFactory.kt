package com.oplus.note.repo.note.entity

import android.content.Context
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.extra.FolderExtra
import com.oplus.note.R

/**
 * The built-in notebooks: which guid each has, and the rows that stand for them in the notebook
 * lists (all notes, uncategorized, encrypted, recently deleted), named from the resources.
 */
object FolderFactory {

    /**
     * The notebooks that hold the call, article and audio summaries.
     */
    private val SUMMARY_GUIDS = setOf(
        FolderInfo.FOLDER_GUID_CALL_SUMMARY,
        FolderInfo.FOLDER_GUID_ARTICLE_SUMMARY,
        FolderInfo.FOLDER_GUID_AUDIO_SUMMARY,
    )

    /** The notebooks that the lists add themselves, in their fixed places. */
    private val EMBED_GUIDS = setOf(
        FolderInfo.FOLDER_GUID_ALL_NOTES,
        FolderInfo.FOLDER_GUID_NO_GUID,
        FolderInfo.FOLDER_GUID_ENCRYPTED,
        FolderInfo.FOLDER_GUID_RECENT_DELETE,
    )

    /**
     * Each check compares guids only, so a null folder is never any of these notebooks.
     */
    @JvmStatic
    fun isAllNotesFolder(folder: Folder?): Boolean = folder?.guid == FolderInfo.FOLDER_GUID_ALL_NOTES

    @JvmStatic
    fun isUncategorizedFolder(folder: Folder?): Boolean = folder?.guid == FolderInfo.FOLDER_GUID_NO_GUID

    @JvmStatic
    fun isDefaultEncryptedFolder(folder: Folder?): Boolean = folder?.guid == FolderInfo.FOLDER_GUID_ENCRYPTED

    @JvmStatic
    fun isRecentDeleteFolder(folder: Folder?): Boolean = folder?.guid == FolderInfo.FOLDER_GUID_RECENT_DELETE

    @JvmStatic
    fun isQuickNoteFolder(folder: Folder?): Boolean = folder?.guid == FolderInfo.FOLDER_GUID_QUICK

    @JvmStatic
    fun isCollectionFolder(folder: Folder?): Boolean = folder?.guid == FolderInfo.FOLDER_GUID_COLLECTION

    @JvmStatic
    fun isSummaryFolder(folder: Folder?): Boolean = folder?.guid in SUMMARY_GUIDS

    /** The folders table has no built-in paint notebook, so no notebook is one. */
    @JvmStatic
    fun isPaintFolder(folder: Folder?): Boolean = false

    @JvmStatic
    fun isEmbedFolder(folder: Folder?): Boolean = folder?.guid in EMBED_GUIDS

    /** Built-in notebooks are never encrypted, renamed or deleted by the user. */
    @JvmStatic
    fun isUnEncryptFolder(folder: Folder?): Boolean = isEmbedFolder(folder) || isSummaryFolder(folder)

    /** The name is one that a built-in notebook shows, so a user notebook may not take it. */
    @JvmStatic
    fun isEmbedFolderName(context: Context, name: String): Boolean =
        embedNames(context).any { it.equals(name.trim(), ignoreCase = true) }

    /**
     * Read from the resources at each call, so the check follows the current language; the
     * caller's name is trimmed, these names are not.
     */
    private fun embedNames(context: Context) = listOf(
        context.getString(R.string.all_notes),
        context.getString(R.string.folder_uncategorized),
        context.getString(R.string.folder_encrypted),
        context.getString(R.string.folder_recent_delete),
    )

    /** A new user notebook, not yet synced, made on the device [imei]. */
    @JvmStatic
    fun createEmptyFolder(imei: String?): Folder =
        Folder(modifyDevice = imei, extra = FolderExtra.create(null))

    /**
     * Built from nothing: only name and guid are set, and all else takes the Folder defaults, a
     * fresh createTime among them.
     */
    @JvmStatic
    fun regenerateAllNotesFolder(context: Context): Folder =
        Folder(name = context.getString(R.string.all_notes), guid = FolderInfo.FOLDER_GUID_ALL_NOTES)

    /**
     * The stored row is copied, not changed; the copy is shallow, so its extra and Date objects
     * are the row's own. A null row gives a new one with only guid and name set.
     */
    @JvmStatic
    fun regenerateUncategorizedFolder(context: Context, folder: Folder?): Folder =
        regenerate(folder, context.getString(R.string.folder_uncategorized), FolderInfo.FOLDER_GUID_NO_GUID)

    /**
     * encrypted is forced to 1, even on a stored row that says otherwise.
     */
    @JvmStatic
    fun regenerateDefaultEncryptFolder(context: Context, folder: Folder?): Folder =
        regenerate(folder, context.getString(R.string.folder_encrypted), FolderInfo.FOLDER_GUID_ENCRYPTED).apply {
            encrypted = Folder.FOLDER_ENCRYPTED
        }

    /**
     * Like the all-notes row, made new from the defaults at each call.
     */
    @JvmStatic
    fun regenerateRecentDeleteFolder(context: Context): Folder =
        Folder(name = context.getString(R.string.folder_recent_delete), guid = FolderInfo.FOLDER_GUID_RECENT_DELETE)

    /** The stored row of a built-in notebook keeps its data; it shows under the resource name. */
    private fun regenerate(folder: Folder?, name: String, guid: String): Folder =
        (folder?.copy() ?: Folder(guid = guid)).apply { this.name = name }
}
