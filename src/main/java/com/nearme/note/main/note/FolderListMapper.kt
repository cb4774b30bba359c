/*
 * Kind 0 forwards an observed Int to NoteListFragment. Any other kind builds the display list of
 * notebooks from raw folders, using the NotebookVM's application. The list comes in a fixed order:
 * the all-notes folder, the user folders with embedded ones removed, then uncategorized, default
 * encrypted and recently deleted. For example, raw input [A, B] with neither embedded gives six
 * entries; an empty input gives four.
 */
package com.nearme.note.main.note

import android.app.Application
import com.oplus.note.notebook.internal.NotebookVM
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory
import kotlin.jvm.functions.Function1

class FolderListMapper(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(folders: Any?) = when (kind) {
        0 -> NoteListFragment.onIntValueObserved(target as NoteListFragment, folders as Int?)
        else -> {
            val model = target as NotebookVM
            val rawFolders = folders as List<Folder>
            ArrayList<Folder>().apply {
                add(FolderFactory.regenerateAllNotesFolder(model.getApplication<Application>()))
                // Embedded folders are dropped here, so their place in the result comes only from
                // the regenerated entries added around this step, not from their position in the
                // input.
                addAll(rawFolders.filterNot { FolderFactory.isEmbedFolder(it) })
                // Only the first matching raw folder is handed to the factory, and null when none
                // matches. Later duplicates are ignored.
                add(
                    FolderFactory.regenerateUncategorizedFolder(
                        model.getApplication<Application>(),
                        rawFolders.firstOrNull {
                            FolderFactory.isUncategorizedFolder(it)
                        },
                    ),
                )
                add(
                    FolderFactory.regenerateDefaultEncryptFolder(
                        model.getApplication<Application>(),
                        rawFolders.firstOrNull {
                            FolderFactory.isDefaultEncryptedFolder(it)
                        },
                    ),
                )
                add(FolderFactory.regenerateRecentDeleteFolder(model.getApplication<Application>()))
            }
        }
    }
}
