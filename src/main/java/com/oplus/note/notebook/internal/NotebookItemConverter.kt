/*
 * Builds the flat card lists that notebook pickers show from a folder list. Each public function
 * returns a lambda that, when run on the folders, starts with fixed entries taken from NotebookVM
 * and then calls appendItems to add every folder its filter does not exclude. appendItems gives
 * each added item a card type that marks its place in the group. Counts and the chosen folder are
 * read from the view model each time a lambda runs, not when it is created.
 */
package com.oplus.note.notebook.internal

import android.content.Context
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory

internal object NotebookItemConverter {

    private fun createItem(folder: Folder, cardType: Int, vm: NotebookVM? = null, curFolder: Folder? = null): NotebookItem {
        // An explicit curFolder takes precedence over the view model's current folder.
        val chosenFolder = curFolder ?: vm?.currentFolder?.value
        // Without a view model, or when countOf yields null, the count is 0.
        val cnt = vm?.countOf(folder) ?: 0
        val isChosen = folder.guid == chosenFolder?.guid
        val canEdit = !FolderFactory.isUnEncryptFolder(folder)
        return NotebookItem(folder, cnt, folder.isEncrypted, cardType, isChosen, false, canEdit, 0)
    }

    fun createChosenTransformer(
        context: Context?,
        vm: NotebookVM,
        curFolder: Folder?
    ): (List<Folder>) -> List<NotebookItem> {
        // With a null context the returned lambda ignores its input and always yields an empty
        // list.
        if (context == null) return { listOf() }
        return { folders ->
            mutableListOf<NotebookItem>().apply {
                add(createItem(vm.notesFolder, 4, vm, curFolder))
                add(createBlankItem())
                appendItems(folders, this, vm = vm, curFolder = curFolder) {
                    // The filter returns true for folders to leave out, so embedded, summary,
                    // collection, encrypted and paint folders never appear in this chooser.
                    FolderFactory.isEmbedFolder(it) || FolderFactory.isSummaryFolder(it) ||
                        FolderFactory.isCollectionFolder(it) || it.isEncrypted || FolderFactory.isPaintFolder(it)
                }
            }
        }
    }

    fun createEncryptChosenTransformer(
        context: Context?,
        vm: NotebookVM,
        curFolder: Folder?
    ): (List<Folder>) -> List<NotebookItem> {
        if (context == null) return { listOf() }
        return { folders ->
            mutableListOf<NotebookItem>().apply {
                add(createItem(vm.encryptedFolder, 4, vm, curFolder))
                // needNone is false, so if every folder is filtered out, nothing follows the
                // encrypted entry. Only encrypted folders can pass this filter.
                appendItems(folders, this, needNone = false, vm = vm, curFolder = curFolder) {
                    FolderFactory.isEmbedFolder(it) || FolderFactory.isSummaryFolder(it) ||
                        FolderFactory.isCollectionFolder(it) || !it.isEncrypted
                }
            }
        }
    }

    /**
     * The last constructor argument is 0 for folder items, 1 for the blank item and 2 for the
     * separator.
     */
    private fun createSeparatorItem() = NotebookItem(null, 0, false, 4, false, false, false, 2)

    private fun createBlankItem() = NotebookItem(null, 0, false, 0, false, false, false, 1)

    fun createTransformer(context: Context?, vm: NotebookVM): (List<Folder>) -> List<NotebookItem> {
        if (context == null) return { listOf() }
        return { folders ->
            mutableListOf<NotebookItem>().apply {
                add(createItem(vm.allNotesFolder, 4, vm))
                add(createBlankItem())
                // Only embedded folders are excluded. Because needNone is false, no separator is
                // added when nothing remains.
                appendItems(folders, this, needNone = false, vm = vm, filter = { FolderFactory.isEmbedFolder(it) })
                add(createItem(vm.notesFolder, 1, vm))
                add(createItem(vm.encryptedFolder, 2, vm))
                add(createItem(vm.trashFolder, 3, vm))
            }
        }
    }

    private fun appendItems(
        folders: List<Folder>,
        result: MutableList<NotebookItem>,
        needNone: Boolean = true,
        vm: NotebookVM? = null,
        curFolder: Folder? = null,
        filter: (Folder) -> Boolean
    ) {
        // Example: if A, B and C pass the filter, they get types 1, 2 and 3. If only B passes,
        // first equals last and B gets type 4.
        val first = folders.firstOrNull { !filter(it) }
        val last = folders.lastOrNull { !filter(it) }
        // Card types: 4 for a lone item, otherwise 1 for the first, 3 for the last and 2 in between
        if (first != null && first == last) {
            result.add(createItem(first, 4, vm, curFolder))
        } else {
            var added = false
            folders.forEach {
                if (!filter(it)) {
                    val type = when (it) {
                        first -> 1
                        last -> 3
                        else -> 2
                    }
                    result.add(createItem(it, type, vm, curFolder))
                    added = true
                }
            }
            // If no folder passes, first is null, so this branch runs. The separator is then added
            // only when needNone is true, which only createChosenTransformer leaves at its
            // default.
            if (!added && needNone) result.add(createSeparatorItem())
        }
    }
}
