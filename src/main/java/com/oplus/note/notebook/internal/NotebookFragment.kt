package com.oplus.note.notebook.internal

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.note.R
import com.oplus.note.notebook.internal.util.CancelClickListener
import com.oplus.note.notebook.internal.util.DeleteNotebookClickListener
import com.oplus.note.notebook.internal.util.NotebookItemManipulator
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory

/**
 * The notebook panel of the notes list: all notes, the user's notebooks, uncategorized, encrypted
 * and recently deleted, each with its note count. Picking one makes it the list's notebook. "New"
 * names a new notebook; a long press checks notebooks to rename or delete them.
 */
class NotebookFragment : COUIPanelFragment() {

    internal var adapter: NotebookRecyclerAdapter? = null
        private set
    private var navigation: COUINavigationView? = null

    private val vm: NotebookVM by activityViewModels()
    private val editViewModel: NotebookEditViewModel by viewModels()

    /**
     * The lambdas read the view models only when called, after the fragment is attached, not while
     * it is being constructed.
     */
    val notebookEditor = NotebookEditor(this, { editViewModel }) { folder -> onNotebookSaved(folder) }
    val itemManipulator = NotebookItemManipulator(this, { editViewModel }, { vm })

    /**
     * Enabled only in edit mode, so back first leaves edit mode and otherwise works as usual.
     */
    private val editModeBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            exitEditMode()
        }
    }

    fun viewModel(): NotebookVM = vm

    override fun initView(panelView: View?) {
        val context = requireContext()
        toolbar.visibility = View.VISIBLE
        toolbar.title = getString(R.string.notebook_panel_title)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.notebook_menu_done) exitEditMode()
            true
        }
        val root = LayoutInflater.from(context).inflate(R.layout.notebook_fragment, contentView as ViewGroup, false)
        (contentView as ViewGroup).addView(root)
        val list = root.findViewById<RecyclerView>(R.id.notebook_list)
        val notebookAdapter = NotebookRecyclerAdapter(
            context,
            onSelectedChangedListener = { item, done -> onNotebookSelected(item, done) },
            onCheckedChangedListener = { refreshNavigation() },
            onCreateNewFolderClickListener = { showEditor(null) },
            onItemLongClickListener = { enterEditMode() },
        )
        adapter = notebookAdapter
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = notebookAdapter
        navigation = root.findViewById<COUINavigationView>(R.id.notebook_navigation).apply {
            inflateMenu(R.menu.notebook_edit_menu)
            setOnItemSelectedListener { onNavigationItemSelected(it) }
        }
        // Tied to the view's lifecycle, so the callback is removed when the view goes.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, editModeBackCallback)
        // Each new notebook list rebuilds the rows and the rename and delete state.
        vm.notebooks.observe(viewLifecycleOwner) { folders ->
            notebookAdapter.refresh(NotebookItemConverter.createTransformer(context, vm)(folders))
            refreshNavigation()
        }
        // The notebooks are read again each time the panel's view is made.
        refresh()
    }

    fun refresh() {
        vm.refresh()
    }

    /**
     * The encrypted notebook opens only after the privacy password, which this device does not
     * offer, so picking it changes nothing.
     */
    private fun onNotebookSelected(item: NotebookItem?, done: () -> Unit) {
        val folder = item?.folder ?: return
        if (FolderFactory.isDefaultEncryptedFolder(folder)) {
            return
        }
        done()
        vm.chooseFolder(folder)
        (parentFragment as? DialogFragment)?.dismiss()
    }

    private fun showEditor(folder: Folder?) {
        // Any open name dialog closes first, so only one is ever shown.
        notebookEditor.dialog?.dismiss()
        notebookEditor.editingFolder = folder
        notebookEditor.editMode = 0
        notebookEditor.showDialog()
    }

    /** A renamed notebook that the list shows keeps showing under its new name. */
    private fun onNotebookSaved(folder: Folder) {
        // Compared by guid because the saved Folder is a new object. Choosing it again puts the
        // new name in the list and in the cache.
        if (vm.currentFolder.value?.guid == folder.guid) {
            vm.chooseFolder(folder)
        }
        exitEditMode()
        // The new or renamed notebook reaches the rows through the refreshed list.
        refresh()
    }

    private fun enterEditMode() {
        val notebookAdapter = adapter ?: return
        // A long press while already in edit mode changes nothing. This guard keeps the toggle
        // below from switching edit mode off.
        if (notebookAdapter.isCheckableState()) {
            return
        }
        notebookAdapter.toggleCheckableState()
        editModeBackCallback.isEnabled = true
        // The edit menu replaces whatever the toolbar showed.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.notebook_panel_menu)
        navigation?.visibility = View.VISIBLE
        refreshNavigation()
    }

    private fun exitEditMode() {
        val notebookAdapter = adapter ?: return
        if (!notebookAdapter.isCheckableState()) {
            return
        }
        notebookAdapter.toggleCheckableState()
        editModeBackCallback.isEnabled = false
        // The toolbar is left empty; the earlier menu is not put back.
        toolbar.menu.clear()
        navigation?.visibility = View.GONE
    }

    /** Rename takes exactly one checked notebook, delete one or more. */
    private fun refreshNavigation() {
        // With no adapter the count is zero, so rename and delete are both disabled.
        val checked = adapter?.getItems()?.count { it.isChecked } ?: 0
        val menu = navigation?.menu ?: return
        menu.findItem(R.id.notebook_navi_edit)?.isEnabled = checked == 1
        menu.findItem(R.id.notebook_navi_delete)?.isEnabled = checked > 0
    }

    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        val selected = adapter?.getItems()?.filter { it.isChecked }.orEmpty()
        when (item.itemId) {
            // Rename needs exactly one checked row, and that row needs a notebook.
            R.id.notebook_navi_edit -> selected.singleOrNull()?.folder?.let { showEditor(it) }
            R.id.notebook_navi_delete -> if (selected.isNotEmpty()) showDeleteDialog(selected)
        }
        // Returning false leaves the tapped item not shown as selected.
        return false
    }

    /** Asks before the checked notebooks go; the wording says whether all, several or one notebook. */
    private fun showDeleteDialog(selected: List<NotebookItem>) {
        val context = itemManipulator.findContext() ?: return
        val count = selected.size
        // "All" means the checked count equals the number of stored notebooks that are not built
        // in. For example, with 3 user notebooks and 3 checked, the all wording is used.
        val deleteAll = vm.notebooks.value.orEmpty().count { !FolderFactory.isEmbedFolder(it) } == count
        val title = when {
            deleteAll -> context.getString(R.string.title_delete_notebook_all)
            // count is passed twice: once to pick the plural form, once to fill in the number.
            count > 1 -> context.resources.getQuantityString(R.plurals.title_delete_notebook_multi, count, count)
            else -> context.getString(R.string.title_delete_note_book)
        }
        val message = when {
            deleteAll -> context.getString(R.string.notebook_delete_local_all)
            count > 1 -> context.resources.getQuantityString(R.plurals.notebook_delete_local_multi_local, count, count)
            else -> context.getString(R.string.notebook_delete_local)
        }
        // Edit mode ends when the manipulator reports the delete's result.
        itemManipulator.resultCallback = { exitEditMode() }
        // This is the first encrypted row of the whole list, checked or not.
        val encryptFolder = adapter?.getItems()?.firstOrNull { it.isEncrypted }
        COUIAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(R.string.delete_button, DeleteNotebookClickListener(selected, encryptFolder, itemManipulator))
            .setNegativeButton(R.string.cancel, CancelClickListener())
            .create()
            .show()
    }
}
