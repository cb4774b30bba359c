package com.nearme.note.main.note

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.list.ChooseFolderPanelFragment
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.activity.richlist.RichNoteItem.NoteType
import com.nearme.note.activity.richlist.RichNoteListAdapter
import com.nearme.note.activity.richlist.RichNoteSearchAdapter
import com.nearme.note.control.list.SearchMenuHelper
import com.nearme.note.data.FolderInfo
import com.nearme.note.main.ActivitySharedViewModel
import com.nearme.note.main.MainActivity
import com.nearme.note.util.FolderItem
import com.nearme.note.util.SortRule
import com.nearme.note.view.NoteCOUIBottomSheetDialogFragment
import com.oplus.note.R
import com.oplus.note.databinding.NoteListFragmentBinding
import com.oplus.note.notebook.NotebookAgentFactory
import com.oplus.note.notebook.internal.NotebookFragment
import com.oplus.note.notebook.internal.NotebookVM
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory
import com.oplus.note.view.PressAnimView
import com.nearme.note.model.RichNoteRepository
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
    var mSyncEnable = false
    private var searchLongClickNoteId: String? = null
    private var pendingOpen: BroadcastReceiver? = null
    private val selectedCountCallback = NoteListIntegerCallback(1, this)

    /**
     * This starts disabled, so back behaves normally; enterEditMode and exitEditMode switch it on
     * and off.
     */
    private val editModeBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            exitEditMode()
        }
    }

    @Suppress("UNCHECKED_CAST")
    val sharedViewModel: ActivitySharedViewModel by lazy(NoteListSupplierCallback(1, this) as () -> ActivitySharedViewModel)
    @Suppress("UNCHECKED_CAST")
    val noteListViewModel: NoteListViewModel by lazy(NoteListSupplierCallback(0, this) as () -> NoteListViewModel)
    /**
     * These are scoped to the activity, so the other fragments of that activity share the same
     * instances. Reading one before the fragment is attached throws.
     */
    val noteViewModel: NoteViewModel by viewModels({ requireActivity() })
    val notebookViewModel: NotebookVM by viewModels({ requireActivity() })
    val notebookAgent by NotebookAgentFactory.create(this)
    private val searchMenuHelper by lazy { SearchMenuHelper(this) }

    private val itemCallback = NoteListItemClickCallback(this)

    /** The row that was pressed to open a note, while its seamless open animation may run. */
    var clickPressView: PressAnimView? = null

    /** A list that came while the pressed row animated; it shows when the animation ends. */
    var pendingRichNoteItemList: List<RichNoteItem>? = null
    val seamlessAnimationCallback = NoteListSeamlessAnimationCallback(this)
    val updateNoteListCallback = NoteListUpdateRunnable(this)

    /** The detail pane saved its note: the list reads the notes again, so that its row shows the save. */
    private val saveFinishedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = noteListViewModel.refreshNoteList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listBinding = NoteListFragmentBinding.inflate(inflater, container, false)
        binding = listBinding
        return listBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listBinding = binding ?: return
        // twoPane is copied to the adapters only here. A change made after the view exists does
        // not reach them.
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
        listBinding.editMenu.setOnItemSelectedListener { onNavigationItemSelected(this, it) }
        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, editModeBackCallback)
        listBinding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                onSearchTextChanged(s?.toString().orEmpty())
            }
        })

        notebookViewModel.currentFolder.observe(viewLifecycleOwner, NoteFolderObserver(this))
        // Notebooks changed in the panel (renamed, deleted with their notes): the list reads again.
        notebookViewModel.notebooks.observe(viewLifecycleOwner) { noteListViewModel.refreshNoteList() }
        // Registered per view; onDestroyView unregisters it, so each view holds one registration.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(saveFinishedReceiver, IntentFilter(WVNoteViewEditFragment.ACTION_SAVE_NOTE_FINISHED))
        val folderInfoCallback = NoteListFolderInfoCallback(0, this)
        noteListViewModel.currentFolder.observe(viewLifecycleOwner) { folderInfoCallback.invoke(it) }
        noteListViewModel.richNoteItemList.observe(viewLifecycleOwner, NoteListObserver { list: List<RichNoteItem> ->
            onNoteListChanged(list)
        })
        // Results come with the current search text, so the matches can be marked.
        noteListViewModel.searchNoteList.observe(viewLifecycleOwner) { list ->
            searchAdapter.setSearchNoteItems(list, noteListViewModel.searchText.value.orEmpty())
            refreshEmptyState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Picks up changes made while the fragment was paused, for example in the editor activity.
        noteListViewModel.refreshNoteList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(saveFinishedReceiver)
        // If the detail pane has not finished its save yet, the tapped note will not open once the
        // view is gone.
        pendingOpen?.let(LocalBroadcastManager.getInstance(requireContext())::unregisterReceiver)
        // From here on binding is null, so every later use goes through binding?.
        binding = null
        layoutManager = null
    }

    /** While a pressed row animates into its note, a new list waits for the animation's end (or a short delay). */
    private fun onNoteListChanged(list: List<RichNoteItem>) {
        if (clickPressView == null) {
            updateNoteList(list, "observe")
            return
        }
        pendingRichNoteItemList = list
        // Only the latest list waits. For example, a list 300 ms after another replaces it and
        // restarts the 500 ms wait.
        view?.removeCallbacks(updateNoteListCallback)
        view?.postDelayed(updateNoteListCallback, PENDING_UPDATE_DELAY)
    }

    fun updateNoteList(list: List<RichNoteItem>, reason: String) {
        // A note that the pane recovered from recently deleted stays there to be edited; one shown before
        // recently deleted was picked leaves with the list it was in.
        val selected = noteViewModel.selectedGuid()
        // This must be read before setNoteItems, while the adapter still holds the old list. It is
        // true only in recently deleted, when the stored note is no longer recycled but the old
        // list showed it recycled.
        val recovered = noteListViewModel.currentFolder.value?.guid == FolderInfo.FOLDER_GUID_RECENT_DELETE &&
            selected != null && RichNoteRepository.findById(selected)?.richNote?.recycleTime == 0L &&
            adapter.getNoteItems().none { it.getNoteId() == selected && it.data?.richNote?.recycleTime == 0L }
        // Notes that left the list leave the selection too.
        adapter.selectedGuids.retainAll(list.mapNotNull { it.getNoteId() }.toSet())
        adapter.setNoteItems(list)
        if (isEditMode) {
            refreshEditModeUi()
        }
        NoteListIntegerCallback(0, this).invoke(list.size)
        // A selected note that left the list (deleted, moved) leaves the detail pane too.
        if (selected != null && !recovered && list.none { it.getNoteId() == selected } && sharedViewModel.isSearch.value != true) {
            noteViewModel.setSelectedRichNote(null)
            adapter.checkedGuid = null
        }
        refreshEmptyState()
    }

    private fun onSearchTextChanged(text: String) {
        // A text of spaces counts as searching. The result list then shows empty, because search
        // treats blank text as no search.
        val searching = text.isNotEmpty()
        // Written only when the value changes, since setting a LiveData notifies its observers
        // even when the value is the same.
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
        // The empty text follows whichever list is showing.
        val empty = if (searching) searchAdapter.itemCount == 0 else adapter.itemCount == 0
        listBinding.emptyText.setText(if (searching) R.string.no_search_result else R.string.no_notes)
        listBinding.emptyText.visibility = if (empty) View.VISIBLE else View.GONE
    }

    fun listItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
        val item = (adapter as? RichNoteListAdapter)?.getItem(position) ?: return
        // In edit mode a tap on the list toggles that note's selection; a tap on a search result
        // still opens the note.
        if (isEditMode && adapter !is RichNoteSearchAdapter) {
            item.getNoteId()?.let { toggleSelected(it) }
            return
        }
        val note = item.data ?: return
        openNote(note, adapter is RichNoteSearchAdapter)
    }

    /**
     * A long press on a note of the list starts edit mode with that note selected; on a search
     * result it opens the result's menu (move, encrypt, pin, delete).
     */
    fun listItemLongClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
        if (adapter is RichNoteSearchAdapter) {
            searchMenuHelper.showPopUpMenu(requireContext(), view, position)
            return
        }
        val guid = (adapter as? RichNoteListAdapter)?.getItem(position)?.getNoteId() ?: return
        if (isEditMode) {
            toggleSelected(guid)
        } else {
            enterEditMode(guid)
        }
    }

    /** Edit mode: the rows get check boxes, the toolbar counts the selected notes, the bottom menu acts on them. */
    fun enterEditMode(guid: String?) {
        // Entering twice changes nothing, so an existing selection is kept.
        if (isEditMode) {
            return
        }
        isEditMode = true
        sharedViewModel.noteSelectionMode.value = true
        editModeBackCallback.isEnabled = true
        adapter.isEditMode = true
        adapter.selectedGuids.clear()
        guid?.let { adapter.selectedGuids.add(it) }
        // Without a view, the mode and the selection are still set; only the menus and buttons
        // need the binding.
        val listBinding = binding ?: return
        listBinding.toolbar.menu.clear()
        listBinding.toolbar.inflateMenu(R.menu.note_list_edit_toolbar_menu)
        listBinding.editMenu.menu.clear()
        // Notes in recently deleted get their own bottom menu, which holds the recover and
        // delete-for-good actions.
        val inRecentDelete = noteListViewModel.currentFolder.value?.guid == FolderInfo.FOLDER_GUID_RECENT_DELETE
        listBinding.editMenu.inflateMenu(
            if (inRecentDelete) R.menu.note_list_recent_delete_edit_menu else R.menu.note_list_edit_menu
        )
        listBinding.editMenu.visibility = View.VISIBLE
        listBinding.searchView.visibility = View.GONE
        // The new-note button would cover the edit menu.
        isHideFloatingButton = true
        (activity as? MainActivity)?.binding?.floatingButton?.hide()
        refreshEditModeUi()
    }

    fun exitEditMode() {
        if (!isEditMode) {
            return
        }
        isEditMode = false
        sharedViewModel.noteSelectionMode.value = false
        editModeBackCallback.isEnabled = false
        adapter.isEditMode = false
        adapter.selectedGuids.clear()
        // Redraws the rows without their check boxes.
        adapter.notifyDataSetChanged()
        val listBinding = binding ?: return
        listBinding.toolbar.menu.clear()
        listBinding.toolbar.inflateMenu(R.menu.note_list_menu)
        // The title goes back from the selected count to the folder's name.
        listBinding.toolbar.title = noteListViewModel.currentFolder.value?.name
        listBinding.editMenu.visibility = View.GONE
        listBinding.searchView.visibility = View.VISIBLE
        isHideFloatingButton = false
        (activity as? MainActivity)?.binding?.floatingButton?.show()
    }

    private fun toggleSelected(guid: String) {
        // remove returns false when the id was absent, so one call toggles the selection.
        if (!adapter.selectedGuids.remove(guid)) {
            adapter.selectedGuids.add(guid)
        }
        refreshEditModeUi()
    }

    fun selectAll() {
        val all = adapter.getNoteItems().mapNotNull { it.getNoteId() }
        // This toggles. With 3 notes and 3 selected it clears the selection; with 2 of 3 selected
        // it selects all 3.
        if (adapter.selectedGuids.size == all.size) {
            adapter.selectedGuids.clear()
        } else {
            adapter.selectedGuids.addAll(all)
        }
        refreshEditModeUi()
    }

    private fun refreshEditModeUi() {
        adapter.notifyDataSetChanged()
        selectedCountCallback.invoke(adapter.selectedGuids.size)
    }

    /** The selected notes by id and whether all of them are pinned. */
    fun selectedPair(): Pair<Map<String, NoteType>, Boolean> {
        val items = adapter.getNoteItems().filter { it.getNoteId() in adapter.selectedGuids }
        // An empty selection is never "all pinned". A note with topTime 0 or no data counts as
        // unpinned, so a mixed selection gets pinned.
        val topped = items.isNotEmpty() && items.all { (it.data?.richNote?.topTime ?: 0L) > 0L }
        return Pair(items.mapNotNull { it.getNoteId() }.associateWith { NoteType.TEXT }, topped)
    }

    fun setSearchLongClickNoteId(guid: String?) {
        searchLongClickNoteId = guid
    }

    /** Moves the notes of [pair] to recently deleted. */
    fun noteDelete(folderInfo: FolderInfo?, pair: Pair<Map<String, NoteType>, Boolean>, isSelectionMode: Boolean, notAllowSyncEncryptNote: Boolean) {
        // Acts on the ids of pair whatever the mode; isSelectionMode only decides whether edit
        // mode ends afterwards.
        noteListViewModel.recycleNotes(pair.first.keys) { afterAction(isSelectionMode) }
    }

    /** Takes the note [guid] (or, in edit mode, the selected notes) out of recently deleted. */
    fun noteRecover(guid: String?, type: NoteType?, isSelectionMode: Boolean) {
        // In selection mode guid is ignored and the selected notes are used.
        val guids = actionGuids(guid, isSelectionMode)
        // The pane's copy of a recovered note is still the deleted one: it leaves the pane.
        if (noteViewModel.selectedGuid() in guids) noteViewModel.setSelectedRichNote(null)
        noteListViewModel.recoverNotes(guids) { afterAction(isSelectionMode) }
    }

    /** Deletes the note [guid] (or, in edit mode, the selected notes) for good. */
    fun noteDeleteCompletely(guid: String?, type: NoteType?, isSelectionMode: Boolean) {
        noteListViewModel.deleteNotesCompletely(actionGuids(guid, isSelectionMode)) { afterAction(isSelectionMode) }
    }

    /** Pins the notes of [pair], or unpins them when they are pinned (`pair.second`). */
    fun noteTopped(pair: Pair<Map<String, NoteType>, Boolean>, folderInfo: FolderInfo?) {
        // pair.second true unpins the notes. Edit mode ends afterwards only if it is on.
        noteListViewModel.topNotes(pair.first.keys, pair.second) { afterAction(isEditMode) }
    }

    /**
     * Puts the notes of [pair] into the encrypted notebook. Opening that notebook again needs the
     * privacy password.
     */
    fun noteEncrypt(pair: Pair<Map<String, NoteType>, Boolean>, folderInfo: FolderInfo?, isSelectionMode: Boolean) {
        // Encrypted notes leave the all-notes list, since isInFolder leaves them out of it.
        noteListViewModel.moveNotes(pair.first.keys, FolderInfo.FOLDER_GUID_ENCRYPTED) { afterAction(isSelectionMode) }
    }

    /** Offers the notebooks but [folderId] and moves the notes of [pair] to the one picked. */
    fun moveNotes(pair: Pair<Map<String, NoteType>, Boolean>, folderId: String?, isSelectionMode: Boolean) {
        // The ids are fixed when the panel opens. The move itself happens only when a notebook is
        // picked.
        val guids = pair.first.keys.toList()
        // With nothing selected, no panel opens.
        if (guids.isEmpty()) {
            return
        }
        val context = requireContext()
        // Uncategorized comes first. Built-in and encrypted notebooks are left out, since
        // encrypting goes through noteEncrypt.
        val uncategorized = FolderFactory.regenerateUncategorizedFolder(context, noteListViewModel.findFolder(FolderInfo.FOLDER_GUID_NO_GUID))
        val choices = (listOf(uncategorized) + noteListViewModel.folders.value.orEmpty()
            .filter { !FolderFactory.isEmbedFolder(it) && !it.isEncrypted })
            .map { FolderItem(it.guid, it.name, it.extra?.pureCover.orEmpty(), it.encrypted) }
        val current = FolderInfo().apply { guid = folderId }
        val panel = ChooseFolderPanelFragment.newInstance(current, choices, REQUEST_CODE_MOVE).apply {
            onFolderChosen = { folder ->
                noteListViewModel.moveNotes(guids, folder.guid) { afterAction(isSelectionMode) }
            }
        }
        NoteCOUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(panel)
        }.show(parentFragmentManager, TAG_MOVE_PANEL)
    }

    /**
     * This is a copy: the selection can change, or be cleared by exitEditMode, before the database
     * work reads the ids.
     */
    private fun actionGuids(guid: String?, isSelectionMode: Boolean): Collection<String> =
        if (isSelectionMode) adapter.selectedGuids.toList() else listOfNotNull(guid)

    private fun afterAction(isSelectionMode: Boolean) {
        if (isSelectionMode) {
            exitEditMode()
        }
        binding?.noteList?.post(NoteListRunnable(0, this))
    }

    /** Shows the note in the detail pane when both panes show, else opens it in the editor. */
    fun openNote(note: RichNoteWithAttachments, fromSearch: Boolean = false) {
        // A note of recently deleted whose notebook is gone shows as uncategorized.
        val folder = noteListViewModel.findFolder(note.richNote.folderGuid)
            ?: noteListViewModel.findFolder(FolderInfo.FOLDER_GUID_NO_GUID)
        // The search text goes along only when the note was opened from the results.
        val searchText = if (fromSearch) noteListViewModel.searchText.value.orEmpty() else ""
        if (twoPane) {
            val highlight = if (searchText.isEmpty()) emptyList() else listOf(searchText)
            // The detail pane saves the note it shows first; the tapped note shows once that save is done.
            val broadcasts = LocalBroadcastManager.getInstance(requireContext())
            // Only the last tap waits. For two quick taps, the first wait is dropped and only the
            // second note opens.
            pendingOpen?.let(broadcasts::unregisterReceiver)
            pendingOpen = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The receiver is one-shot and stops listening at the first finished save.
                    broadcasts.unregisterReceiver(this)
                    // The note as it is stored: the list's copy may be from before its last save.
                    val stored = RichNoteRepository.findById(note.richNote.localId) ?: note
                    noteViewModel.setSelectedRichNote(SelectedRichNoteInfo(stored, folder, highlight))
                    refreshSelectedRichNoteState(this@NoteListFragment, false)
                }
            }.also { broadcasts.registerReceiver(it, IntentFilter(WVNoteViewEditFragment.ACTION_SAVE_NOTE_FINISHED)) }
            noteViewModel.notifyDetailSaveData.value = 1
            return
        }
        // If the folder is unknown, the note's own folder guid goes along with an empty folder
        // name.
        val intent = Intent().setClassName(requireContext(), EDITOR_ACTIVITY)
            .putExtra(EXTRA_NOTE, note)
            .putExtra(EXTRA_NOTE_FOLDER_GUID, folder?.guid ?: note.richNote.folderGuid)
            .putExtra(EXTRA_NOTE_FOLDER, folder?.name.orEmpty())
            .putExtra(EXTRA_SEARCH_TEXT, searchText)
        startActivity(intent)
    }

    fun refreshSelectedUiState() {
        // The checked row mirrors the note that the detail pane shows.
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
        // A negative position means there is no row to redraw.
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    fun refreshNoteListTips() {
        refreshEmptyState()
    }

    private fun changeSortRule(rule: Int) {
        noteListViewModel.changeSortRule(rule)
        noteViewModel.sortRuleChanged.value = rule
    }

    /** Shows the notebook panel over the list. */
    fun showNotebookPanel() {
        // An open panel stops a second one, for example on a double tap.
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
        private const val TAG_MOVE_PANEL = "move_panel"
        private const val REQUEST_CODE_MOVE = 1002
        /**
         * In milliseconds.
         */
        private const val PENDING_UPDATE_DELAY = 500L

        /**
         * One value for every NoteListFragment, and it outlives each instance.
         */
        @JvmStatic
        var isHideFloatingButton = false

        /** The notebook panel picked (or renamed) [folder]: the list shows its notes under its name. */
        @JvmStatic
        fun onCurrentFolderChanged(fragment: NoteListFragment, folder: Folder?) {
            folder ?: return
            val current = fragment.noteListViewModel.currentFolder.value
            // Written only on a change of guid or name, so picking the same folder again does not
            // trigger a refresh.
            if (current?.guid != folder.guid || current.name != folder.name) {
                fragment.noteListViewModel.currentFolder.value = FolderInfo(folder)
            }
        }

        @JvmStatic
        fun obtainViewModel(fragment: NoteListFragment): NoteListViewModel =
            ViewModelProvider(fragment.requireActivity())[NoteListViewModel::class.java]

        @JvmStatic
        fun obtainSharedViewModel(fragment: NoteListFragment): ActivitySharedViewModel =
            ViewModelProvider(fragment.requireActivity())[ActivitySharedViewModel::class.java]

        /** Another notebook shows: edit mode ends and the list reads the notes of [folder] under its name. */
        @JvmStatic
        fun onFolderInfoChanged(fragment: NoteListFragment, folder: FolderInfo?): Unit? {
            // Edit mode ends first, so a selection from the old folder is not carried over.
            fragment.exitEditMode()
            fragment.binding?.toolbar?.title = folder?.name
            fragment.noteListViewModel.refreshNoteList()
            return Unit
        }

        /** The cloud sync switch changed: the list keeps whether its notes sync. */
        @JvmStatic
        fun onSyncStateChanged(fragment: NoteListFragment, enabled: Boolean?): Unit? {
            // A null value counts as off.
            fragment.mSyncEnable = enabled == true
            return Unit
        }

        @JvmStatic
        fun onToolbarMenuItemClick(fragment: NoteListFragment, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menu_notebook -> fragment.showNotebookPanel()
                R.id.menu_sort_by_update_time -> fragment.changeSortRule(SortRule.SORT_RULE_BY_UPDATE_TIME)
                R.id.menu_sort_by_create_time -> fragment.changeSortRule(SortRule.SORT_RULE_BY_CREATE_TIME)
                R.id.menu_settings -> startNoteListSettings(fragment.requireActivity())
                R.id.menu_select_all -> fragment.selectAll()
                R.id.menu_cancel -> fragment.exitEditMode()
                else -> return false
            }
            return true
        }

        /** Edit mode: the toolbar counts the selected notes; the bottom menu acts only on a selection. */
        @JvmStatic
        fun onSelectedCountChanged(count: Int?, fragment: NoteListFragment): Unit? {
            val listBinding = fragment.binding ?: return null
            // A null count counts as 0, which disables every bottom menu item.
            val selected = count ?: 0
            listBinding.toolbar.title = fragment.resources.getQuantityString(R.plurals.note_selected_count, selected, selected)
            val menu = listBinding.editMenu.menu
            for (index in 0 until menu.size()) {
                menu.getItem(index).isEnabled = selected > 0
            }
            // Pin turns into unpin when every selected note is pinned.
            menu.findItem(R.id.note_edit_top)?.setTitle(
                if (fragment.selectedPair().second) R.string.option_note_cancel_toped else R.string.option_note_top
            )
            return Unit
        }

        /** The list shows the count of the note list as it is now. */
        @JvmStatic
        fun onNoteCountChanged(fragment: NoteListFragment, count: Int?): Unit? {
            // A null count counts as 0.
            fragment.noteViewModel.noteCount.value = count ?: 0
            fragment.refreshEmptyState()
            return Unit
        }

        /** After notes were deleted, moved or recovered, the notebook counts follow. */
        @JvmStatic
        fun refreshAfterDelete(fragment: NoteListFragment) {
            fragment.notebookViewModel.refresh()
            fragment.refreshEmptyState()
        }

        @JvmStatic
        fun refreshEmptyState(fragment: NoteListFragment) {
            fragment.refreshEmptyState()
        }

        /** The bottom menu of edit mode acts on the selected notes. */
        @JvmStatic
        fun onNavigationItemSelected(fragment: NoteListFragment, item: MenuItem): Boolean {
            val pair = fragment.selectedPair()
            // With nothing selected, the menu does nothing.
            if (pair.first.isEmpty()) {
                return false
            }
            val folder = fragment.noteListViewModel.currentFolder.value
            when (item.itemId) {
                R.id.note_edit_move -> fragment.moveNotes(pair, folder?.guid, true)
                R.id.note_edit_encrypt -> fragment.noteEncrypt(pair, folder, true)
                R.id.note_edit_top -> fragment.noteTopped(pair, folder)
                R.id.note_edit_delete -> fragment.noteDelete(folder, pair, true, false)
                // A null guid with selection mode makes actionGuids use the selected notes.
                R.id.note_edit_recover -> fragment.noteRecover(null, null, true)
                R.id.note_edit_delete_completely -> fragment.noteDeleteCompletely(null, null, true)
                else -> return false
            }
            return false
        }
    }
}
