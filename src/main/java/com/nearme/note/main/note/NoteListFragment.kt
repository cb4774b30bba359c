package com.nearme.note.main.note

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.activity.richlist.RichNoteListAdapter
import com.nearme.note.activity.richlist.RichNoteSearchAdapter
import com.nearme.note.data.FolderInfo
import com.nearme.note.main.ActivitySharedViewModel
import com.nearme.note.view.NoteCOUIBottomSheetDialogFragment
import com.oplus.note.R
import com.oplus.note.databinding.NoteListFragmentBinding
import com.oplus.note.notebook.internal.NotebookFragment
import com.oplus.note.notebook.internal.NotebookVM
import com.oplus.note.repo.note.entity.Folder
import com.nearme.note.model.RichNoteWithAttachments

/**
 * The list pane of the note tab: the notes of the current folder, the search field and its results.
 * A tap opens the note: in the detail pane when both panes show, else in the note editor.
 */
class NoteListFragment : Fragment() {

    var binding: NoteListFragmentBinding? = null
        private set

    var twoPane = false
    val adapter = RichNoteListAdapter()
    val searchAdapter = RichNoteSearchAdapter()
    var layoutManager: LinearLayoutManager? = null
        private set
    var isEditMode = false
        private set

    val sharedViewModel: ActivitySharedViewModel by viewModels({ requireActivity() })
    val noteListViewModel: NoteListViewModel by viewModels({ requireActivity() })
    val noteViewModel: NoteViewModel by viewModels({ requireActivity() })
    val notebookViewModel: NotebookVM by viewModels({ requireActivity() })

    private val itemCallback = object : RichNoteListAdapter.ItemCallback {
        override fun setOnItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
            listItemClick(adapter, view, position)
        }

        override fun setOnItemLongClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
            listItemLongClick(adapter, view, position)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listBinding = NoteListFragmentBinding.inflate(inflater, container, false)
        binding = listBinding
        return listBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listBinding = binding ?: return
        adapter.twoPane = twoPane
        searchAdapter.twoPane = twoPane
        adapter.itemCallback = itemCallback
        searchAdapter.itemCallback = itemCallback
        layoutManager = LinearLayoutManager(requireContext())
        listBinding.noteList.layoutManager = layoutManager
        listBinding.noteList.adapter = adapter
        listBinding.searchResultList.layoutManager = LinearLayoutManager(requireContext())
        listBinding.searchResultList.adapter = searchAdapter
        listBinding.toolbar.inflateMenu(R.menu.note_list_menu)
        listBinding.toolbar.setOnMenuItemClickListener { onToolbarMenuItemClick(this, it) }
        listBinding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                onSearchTextChanged(s?.toString().orEmpty())
            }
        })

        notebookViewModel.currentFolder.observe(viewLifecycleOwner, NoteFolderObserver(this))
        noteListViewModel.currentFolder.observe(viewLifecycleOwner) { folder ->
            binding?.toolbar?.title = folder?.name
            noteListViewModel.refreshNoteList()
        }
        noteListViewModel.richNoteItemList.observe(viewLifecycleOwner) { updateNoteList(it, "observe") }
        noteListViewModel.searchNoteList.observe(viewLifecycleOwner) { list ->
            searchAdapter.setSearchNoteItems(list, noteListViewModel.searchText.value.orEmpty())
            refreshEmptyState()
        }
    }

    override fun onResume() {
        super.onResume()
        noteListViewModel.refreshNoteList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        layoutManager = null
    }

    fun updateNoteList(list: List<RichNoteItem>, reason: String) {
        adapter.setNoteItems(list)
        noteViewModel.noteCount.value = list.size
        // A selected note that left the list (deleted, moved) leaves the detail pane too.
        val selected = noteViewModel.selectedGuid()
        if (selected != null && list.none { it.getNoteId() == selected } && sharedViewModel.isSearch.value != true) {
            noteViewModel.setSelectedRichNote(null)
            adapter.checkedGuid = null
        }
        refreshEmptyState()
    }

    private fun onSearchTextChanged(text: String) {
        val searching = text.isNotEmpty()
        if (sharedViewModel.isSearch.value != searching) {
            sharedViewModel.isSearch.value = searching
        }
        binding?.searchResultList?.visibility = if (searching) View.VISIBLE else View.GONE
        binding?.noteList?.visibility = if (searching) View.GONE else View.VISIBLE
        noteListViewModel.search(text)
        refreshEmptyState()
    }

    fun refreshEmptyState() {
        val listBinding = binding ?: return
        val searching = sharedViewModel.isSearch.value == true
        val empty = if (searching) searchAdapter.itemCount == 0 else adapter.itemCount == 0
        listBinding.emptyText.setText(if (searching) R.string.no_search_result else R.string.no_notes)
        listBinding.emptyText.visibility = if (empty) View.VISIBLE else View.GONE
    }

    fun listItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
        val item = (adapter as? RichNoteListAdapter)?.getItem(position) ?: return
        val note = item.data ?: return
        openNote(note, adapter is RichNoteSearchAdapter)
    }

    fun listItemLongClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
        listItemClick(adapter, view, position)
    }

    /** Shows the note in the detail pane when both panes show, else opens it in the editor. */
    fun openNote(note: RichNoteWithAttachments, fromSearch: Boolean = false) {
        val folder = noteListViewModel.findFolder(note.richNote.folderGuid)
        val searchText = if (fromSearch) noteListViewModel.searchText.value.orEmpty() else ""
        if (twoPane) {
            val highlight = if (searchText.isEmpty()) emptyList() else listOf(searchText)
            noteViewModel.setSelectedRichNote(SelectedRichNoteInfo(note, folder, highlight))
            refreshSelectedUiState()
            refreshSelectedUiStateInSearchMode()
            return
        }
        val intent = Intent().setClassName(requireContext(), EDITOR_ACTIVITY)
            .putExtra(EXTRA_NOTE, note)
            .putExtra(EXTRA_NOTE_FOLDER_GUID, folder?.guid ?: note.richNote.folderGuid)
            .putExtra(EXTRA_NOTE_FOLDER, folder?.name)
            .putExtra(EXTRA_SEARCH_TEXT, searchText)
        startActivity(intent)
    }

    fun refreshSelectedUiState() {
        adapter.checkedGuid = noteViewModel.selectedGuid()
        adapter.notifyDataSetChanged()
    }

    fun refreshSelectedUiStateInSearchMode() {
        searchAdapter.checkedGuid = noteViewModel.selectedGuid()
        searchAdapter.notifyDataSetChanged()
    }

    /** Clears the note marked as shown in the detail pane; returns its guid. */
    fun resetCheckedInfo(): String? {
        val checked = adapter.checkedGuid
        adapter.checkedGuid = null
        searchAdapter.checkedGuid = null
        return checked
    }

    fun notifyItemDataChanged(guid: String?) {
        val position = adapter.getPosition(guid)
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    fun refreshNoteListTips() {
        refreshEmptyState()
    }

    /** Shows the notebook panel over the list. */
    fun showNotebookPanel() {
        if (parentFragmentManager.findFragmentByTag(TAG_NOTEBOOK_PANEL) != null) {
            return
        }
        NoteCOUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(NotebookFragment())
        }.show(parentFragmentManager, TAG_NOTEBOOK_PANEL)
    }

    companion object {
        const val EDITOR_ACTIVITY = "com.nearme.note.activity.richedit.NoteViewRichEditActivity"
        const val EXTRA_NOTE = "note"
        const val EXTRA_NOTE_FOLDER_GUID = "note_folder_guid"
        const val EXTRA_NOTE_FOLDER = "note_folder"
        const val EXTRA_SEARCH_TEXT = "search_text"
        private const val TAG_NOTEBOOK_PANEL = "notebook_panel"

        @JvmStatic
        var isHideFloatingButton = false

        /** The notebook panel picked [folder]: the list shows its notes. */
        @JvmStatic
        fun onCurrentFolderChanged(fragment: NoteListFragment, folder: Folder?) {
            folder ?: return
            if (fragment.noteListViewModel.currentFolder.value?.guid != folder.guid) {
                fragment.noteListViewModel.currentFolder.value = FolderInfo(folder)
            }
        }

        @JvmStatic
        fun onToolbarMenuItemClick(fragment: NoteListFragment, item: MenuItem): Boolean {
            if (item.itemId == R.id.menu_notebook) {
                fragment.showNotebookPanel()
                return true
            }
            return false
        }
    }
}
