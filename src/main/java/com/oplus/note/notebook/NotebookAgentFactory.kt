package com.oplus.note.notebook

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.oplus.note.notebook.internal.NotebookVM
import com.oplus.note.repo.note.entity.Folder

/** Hands a fragment the [NotebookAgent] over its activity's notebooks (read when first used). */
object NotebookAgentFactory {

    @JvmStatic
    fun create(fragment: Fragment): Lazy<NotebookAgent> = lazy {
        // Keyed by the activity, so this fragment shares one NotebookVM with the notebook panel of
        // that activity.
        val vm = ViewModelProvider(fragment.requireActivity())[NotebookVM::class.java]
        // A list that has already been read is used as it is; only a model that has never been
        // read is refreshed.
        if (vm.notebooks.value == null) {
            vm.refresh()
        }
        VMNotebookAgent(vm)
    }

    private class VMNotebookAgent(private val vm: NotebookVM) : NotebookAgent {
        override fun getFolders(): List<Folder> {
            val stored = vm.notebooks.value.orEmpty()
            // A built-in notebook that is already stored is left out, so no guid shows twice.
            // Built-in notebooks come first in the list.
            val builtIn = listOf(vm.allNotesFolder, vm.notesFolder, vm.encryptedFolder)
                .filter { folder -> stored.none { it.guid == folder.guid } }
            return builtIn + stored
        }

        override fun findFolder(guid: String?): Folder? = getFolders().firstOrNull { it.guid == guid }

        override fun getRootFolder(): Folder = vm.notesFolder

        override fun getEncryptRootFolder(): Folder = vm.encryptedFolder

        /**
         * Looks only at the stored notebooks; the built-in encrypted notebook counts only when it
         * is stored.
         */
        override fun hasEncryptedFolders(): Boolean = vm.notebooks.value.orEmpty().any { it.isEncrypted }

        override fun observeChanges(owner: LifecycleOwner, observer: (List<Folder>) -> Unit) {
            // The observer gets the merged list, built-in notebooks included, not the raw stored
            // list.
            vm.notebooks.observe(owner) { observer(getFolders()) }
        }
    }
}
