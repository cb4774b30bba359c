/*
 * Shows a bottom-sheet panel with a grid of note folders and lets the user switch, create, rename,
 * encrypt or delete them. New folder lists arrive through folderListChanged and the view-model
 * observers set up in initView. folderListChanged is throttled by internalUpdateFolders, then
 * passed to NotebookListAdapter by updateFolders, which also keeps the highlighted folder valid.
 * Taps end in changeFolder, which writes noteListViewModel.currentFolder, and long presses open a
 * popup that routes to rename, encrypt or delete. Actions that need authentication first store
 * encryptMode and selectedFolder, then start the processor, and finish in the callback registered
 * in onCreate, which clears both fields afterwards.
 */
package com.nearme.note.activity.list

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.toolbar.COUIActionMenuItemView
import com.nearme.note.MyApplication
import com.nearme.note.activity.list.entity.NoteBookDecoration
import com.nearme.note.activity.notebook.NoteBookEditPanelFragment
import com.nearme.note.db.FolderUtil
import com.nearme.note.encrypt.EncryptedActivityResultProcessor
import com.nearme.note.main.note.NoteListViewModel
import com.nearme.note.util.AppExecutors
import com.nearme.note.util.FolderListHelper
import com.nearme.note.util.FolderStatisticUtils
import com.nearme.note.util.StatisticsUtils
import com.nearme.note.util.getLocaleString
import com.nearme.note.util.refreshCard
import com.nearme.note.util.setCallSummaryEncryptedStatus
import com.oplus.cloudkit.view.FolderSyncNotifier
import com.oplus.note.R
import com.oplus.note.databinding.FolderPanelBinding
import com.oplus.note.logger.NoteLogger
import com.nearme.note.data.FolderInfo
import com.nearme.note.util.FolderItem
import com.nearme.note.model.RichNoteWithAttachments
import com.oplus.note.utils.showToast

class FolderListPanelFragment : BaseFolderPanelFragment() {

    /**
     * Scoped to the host activity, so the note list and this panel share one currentFolder
     * LiveData; writing it here is how a folder choice reaches the list.
     */
    private val noteListViewModel: NoteListViewModel by viewModels({ requireActivity() })
    private var binding: FolderPanelBinding? = null
    /**
     * Elapsed-realtime timestamp of the last immediate folder update, used by
     * internalUpdateFolders to space updates at least DATA_SET_CHANGE_INTERVAL apart.
     */
    private var mLastUpdateFoldersTime = 0L
    /**
     * Container view of the parent bottom sheet, looked up in initView; its width drives grid
     * spacing and its height drives updateRecyclerViewHeight.
     */
    private var panelView: View? = null
    private var panelHeight = 0
    /**
     * Runs the authentication flow; its result comes back through the callback installed by
     * setEncryptedCallback.
     */
    private val encryptedActivityResultProcessor = EncryptedActivityResultProcessor<FolderListPanelFragment>(this)
    /**
     * Latest list given to folderListChanged, kept so a delayed update uses the newest data rather
     * than the list at scheduling time.
     */
    private var mFolders: List<FolderItem> = arrayListOf()
    private lateinit var mAdapter: NotebookListAdapter
    /**
     * Folder waiting for an authenticated action; read by the encrypt callback together with
     * encryptMode and saved across recreation.
     */
    private var selectedFolder: FolderInfo? = null
    /**
     * Which action the encrypt callback should run on success; one of the MODE_ constants, reset
     * to MODE_UNKNOWN after every callback.
     */
    private var encryptMode: Int = MODE_UNKNOWN
    /**
     * Built on first access, so extra is copied from notebookViewModel only once and later changes
     * to that folder are not reflected here.
     */
    private val uncategorizedFolder: Lazy<FolderInfo> = lazy {
        FolderInfo().apply {
            name = MyApplication.appContext.getString(com.coloros.note.R.string.uncategorized_folder)
            guid = "00000000_0000_0000_0000_000000000000"
            extra = notebookViewModel.unCategorizedFolder?.extra
        }
    }
    /**
     * Fixed folder used by processEncryptResult; marked encrypted = 1 so isEncrypted treats it as
     * an encrypted folder.
     */
    private val mEncryptedFolder: Lazy<FolderInfo> = lazy {
        FolderInfo().apply {
            name = MyApplication.appContext.getString(com.coloros.note.R.string.encrypted_note)
            guid = FolderInfo.FOLDER_GUID_ENCRYPTED
            encrypted = 1
        }
    }

    private val mRecentDeleteFolder: Lazy<FolderInfo> = lazy {
        FolderInfo().apply {
            name = MyApplication.appContext.getString(R.string.recent_delete)
            guid = FolderInfo.FOLDER_GUID_RECENT_DELETE
        }
    }
    /**
     * Deferred form of an update: internalUpdateFolders schedules it when calls come too close
     * together, and dismissPanel removes it so it cannot fire after closing.
     */
    private val mNotifyAdapterDelayRunnable = Runnable {
        NoteLogger.logger.info(
            TAG,
            "notifyDataSetChangedInterval  last: super.notifyDataSetChanged()"
        )
        updateFolders(mFolders)
    }

    /**
     * Entry point for a new folder list; it stores the list first because both the immediate and
     * the delayed update read mFolders.
     */
    fun folderListChanged(folders: List<FolderItem>) {
        mFolders = folders
        internalUpdateFolders()
    }

    /**
     * Shrinks the grid when the panel is shorter than the preset list height. Example: panel 900,
     * drag view 40, toolbar 160 gives adjustHeight 700; with a dimension of 800, 700 lies in 1
     * until 800, so the grid is set to 700 px. A zero panel height (not yet measured) leaves it
     * unchanged.
     */
    private fun updateRecyclerViewHeight() {
        val dragViewHeight = dragView.height
        val toolbarHeight = toolbar.height
        val recyclerViewHeight = resources.getDimensionPixelOffset(R.dimen.folder_list_recyclerview_height)
        panelHeight = panelView?.height ?: 0
        NoteLogger.logger.info(TAG, "updateRecyclerViewHeight panelHeight=$panelHeight,recyclerViewHeight=$recyclerViewHeight,toolbarHeight= $toolbarHeight,dragViewHeight=$dragViewHeight")
        val adjustHeight = panelHeight - dragViewHeight - toolbarHeight
        // The check passes if either the raw panel height or the remaining space is positive and
        // below the preset, but the height always becomes adjustHeight.
        if (panelHeight in 1 until recyclerViewHeight || (adjustHeight in 1 until recyclerViewHeight)) {
            binding?.recyclerView?.layoutParams?.let { it.height = adjustHeight }
            // Rebinds items so they lay out in the resized grid.
            mAdapter.notifyDataSetChanged()
            NoteLogger.logger.info(TAG, "adjustHeight=$adjustHeight")
        }
    }

    /**
     * Mirrors the shared LiveData into the base class's currentFolder, which refresh and
     * updateFolders use to mark the highlighted entry.
     */
    fun currentFolderChanged(folderInfo: FolderInfo) {
        currentFolder = folderInfo
    }

    /**
     * Switches to the fixed encrypted folder and dismisses the panel through changeFolder's
     * default, then redraws so the highlight moves.
     */
    fun processEncryptResult() {
        changeFolder(mEncryptedFolder.value)
        mAdapter.notifyDataSetChanged()
    }

    @SuppressLint("InflateParams")
    override fun initView(view: View?) {
        // Inflated without a parent and added to contentView by hand, hence the lint suppression.
        binding = FolderPanelBinding.inflate(LayoutInflater.from(context), null, false)
        (contentView as? ViewGroup)?.addView(binding?.root)
        // Every header callback below ends by redrawing, because changeFolder only updates the
        // view model and does not touch the adapter.
        mAdapter = context?.let {
            NotebookListAdapter(it).apply {
                setHasStableIds(true)
                initCallback(object : NotebookListAdapter.Callback {

                    override fun onUncategorizedLayoutClick() {
                        changeFolder(uncategorizedFolder.value)
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onAllNotesLayoutClick() {
                        val allNotesFolder = noteListViewModel.allNotesFolder
                        changeFolder(allNotesFolder)
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onRecentlyDeleteClick() {
                        changeFolder(mRecentDeleteFolder.value)
                        mAdapter.notifyDataSetChanged()
                        StatisticsUtils.setEventNoteFolderDelete()
                    }

                    // Builds a fresh encrypted-folder entry carrying the current extra; if the
                    // view model already reports the encrypted state, it switches at once,
                    // otherwise it stores the folder and mode and asks for authentication first.
                    override fun onEncryptedLayoutClick() {
                        StatisticsUtils.setEventEncryptedNoteEncrypt(3)
                        notebookViewModel.defaultEncryptedFolder()
                        val encryptedFolderInfo = FolderInfo()
                        encryptedFolderInfo.name =
                            MyApplication.appContext.getString(com.coloros.note.R.string.encrypted_note)
                        encryptedFolderInfo.guid = FolderInfo.FOLDER_GUID_ENCRYPTED
                        encryptedFolderInfo.encrypted = 1
                        encryptedFolderInfo.extra = notebookViewModel.encryptedFolder?.extra
                        selectedFolder = encryptedFolderInfo
                        if (notebookViewModel.currentFolderEncrypted) {
                            switchToDefaultEncryptedFolder(true, encryptedFolderInfo)
                        } else {
                            encryptMode = MODE_SWITCH_TO_DEFAULT_ENCRYPTED_FOLDER
                            encryptedActivityResultProcessor.startEncrypt()
                        }
                    }
                })
            }
        }!!

        initToolbar()
        initView()
        initOutSideViewClickListener()
        // Observers are tied to viewLifecycleOwner so they stop when the panel view is destroyed.
        noteListViewModel.currentFolder.observe(viewLifecycleOwner) { newFolder: FolderInfo ->
            currentFolderChanged(newFolder)
        }
        noteListViewModel.recentDeleteFolderCount.observe(viewLifecycleOwner) { count: Int ->
            recentDeleteFolderChanged(count)
        }
        // Refreshes with the view model's own list rather than the throttled mFolders, so these
        // observers bypass the interval in internalUpdateFolders.
        notebookViewModel.folders.observe(viewLifecycleOwner) {
            mAdapter.refresh(
                notebookViewModel.folderList,
                currentFolder,
                Pair(notebookViewModel.getAllNotesCount(), notebookViewModel.getUnCategoryNotesCount())
            )
            NoteLogger.logger.debug(TAG, "observe folders=  by folders!")
        }
        // Uses the emitted list size as the all-notes count instead of asking the view model
        // again.
        notebookViewModel.allNotes.observe(viewLifecycleOwner) { allNotes: List<RichNoteWithAttachments> ->
            mAdapter.refresh(
                notebookViewModel.folderList,
                currentFolder,
                Pair(allNotes.size, notebookViewModel.getUnCategoryNotesCount())
            )
            NoteLogger.logger.debug(TAG, "observe folders=  by note")
        }
    }

    /**
     * Refreshes the adapter and repairs the selection. Example: current folder guid A, new list
     * [B, C], A is not one of the special folders, so B is highlighted and then becomes current
     * without dismissing the panel. If A is present but its item differs from the current info,
     * the current folder is replaced by the fresh item.
     */
    private fun updateFolders(folders: List<FolderItem>) {
        // Reports the list size minus one as the folder count statistic.
        StatisticsUtils.setEventFolderNum(context, folders.size - 1)
        // Local copy so the smart casts below hold even if the base property changes.
        val currentFolder = currentFolder
        if (currentFolder != null && folders.isNotEmpty() &&
            folders.find { it.guid == currentFolder.guid } == null &&
            !isEncryptedFolder(currentFolder) && !isRecentlyDeleteFolder(currentFolder) &&
            !isAllNotebookFolder(currentFolder)
        ) {
            // The current folder vanished from the list, so the first entry is highlighted.
            mAdapter.refresh(
                folders,
                folders[0].parseToFolderInfo(context, folders[0]),
                Pair(notebookViewModel.getAllNotesCount(), notebookViewModel.getUnCategoryNotesCount())
            )
        } else {
            // Normal case: the current folder is still listed, is one of the special folders, or
            // the list is empty.
            mAdapter.refresh(
                folders,
                currentFolder,
                Pair(notebookViewModel.getAllNotesCount(), notebookViewModel.getUnCategoryNotesCount())
            )
        }
        // With an empty list there is nothing to fall back to, so the selection is left alone.
        if (folders.isEmpty()) {
            return
        }
        // No selection yet: adopt the first folder without closing the panel.
        if (currentFolder == null) {
            changeFolder(folders[0].parseToFolderInfo(context, folders[0]), false)
            return
        }
        // Special folders never appear in the list, so their absence is not a reason to switch.
        if (isAllNotebookFolder(currentFolder) || isEncryptedFolder(currentFolder) || isRecentlyDeleteFolder(currentFolder)) {
            return
        }
        val currentFolderItem = folders.find { it.guid == currentFolder.guid }
        if (currentFolderItem == null) {
            changeFolder(folders[0].parseToFolderInfo(context, folders[0]), false)
            return
        }
        // Compares a FolderItem with a FolderInfo through equals; when they do not match, the
        // current folder is reset from the list item, so renamed or recovered folders replace the
        // stale info.
        if (!currentFolderItem.equals(currentFolder)) {
            changeFolder(currentFolderItem.parseToFolderInfo(context, currentFolderItem), false)
        }
    }

    private fun recentDeleteFolderChanged(count: Int) {
        mAdapter.recentDeleteFolderChanged(count)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initOutSideViewClickListener() {
        // Touches outside the sheet are all consumed, and only the finger-up ends the panel, so
        // one tap closes it once.
        setOutSideViewOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                dismissPanel()
            }
            true
        }
        // Consumes every key; only the back key's release dismisses, so the down event does
        // nothing.
        setDialogOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismissPanel()
            }
            true
        }
        // Any drag of the panel closes it; returning false leaves the event for other handlers.
        setPanelDragListener {
            dismissPanel()
            false
        }
    }

    private fun initToolbar() {
        // Uses a toolbar header instead of the drag handle.
        hideDragView()
        toolbar.visibility = View.VISIBLE
        toolbar.title = toolbar.context.getString(R.string.note_notebook)
        toolbar.setIsTitleCenterStyle(true)
        toolbar.inflateMenu(R.menu.menu_first_panel_editable)
        // The shared menu's save slot is emptied and disabled because this panel has nothing to
        // save.
        toolbar.menu.findItem(R.id.menu_save).run {
            title = ""
            isEnabled = false
            icon = null
        }
        toolbar.findViewById<COUIActionMenuItemView>(R.id.menu_cancel)?.let { cancel ->
            cancel.setTextColor(
                COUIContextUtil.getAttrColor(
                    toolbar.context,
                    com.coloros.note.R.attr.couiColorPrimaryTextOnPopup
                )
            )
        }
        // The cancel slot is relabeled and acts as the only close button in the toolbar.
        toolbar.menu.findItem(R.id.menu_cancel).apply {
            title = getString(R.string.edit_complete)
            setOnMenuItemClickListener {
                NoteLogger.logger.debug(TAG, "toolbar navigationIcon!")
                dismissPanel()
                return@setOnMenuItemClickListener true
            }
        }
        // Hand the configured toolbar back to the panel
        this.toolbar = toolbar
    }

    private fun initView() {
        // Cast to COUIBottomSheetDialogFragment, so this panel expects to be hosted by that sheet.
        panelView = (parentFragment as COUIBottomSheetDialogFragment).dialog?.window
            ?.findViewById<View>(com.coloros.note.R.id.first_panel_container)
        (parentFragment as? COUIBottomSheetDialogFragment)?.setHeight(
            resources.getDimensionPixelOffset(R.dimen.folder_panel_height)
        )
        // Grid setup needs the measured panel width, so it waits for the first layout and then
        // removes its listener so the decoration and layout manager are added only once.
        binding?.let { folderBinding ->
            folderBinding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    folderBinding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val panelWidth = panelView?.width ?: 0
                    NoteLogger.logger.info(TAG, "initView viewTreeObserver panelWidth=$panelWidth")

                    updateRecyclerViewHeight()

                    // The padding is applied on both sides, so the width left for columns is
                    // panelWidth minus twice the padding.
                    val mGridLeftRightPadding = FolderListHelper.getGridLeftRightPadding(
                        folderBinding.recyclerView.getContext(),
                        panelWidth
                    )
                    val mGridSpanCount = FolderListHelper.getGridSpanCount(
                        folderBinding.recyclerView.getContext(),
                        panelWidth - (mGridLeftRightPadding + mGridLeftRightPadding)
                    )
                    val decoration = NoteBookDecoration(
                        panelWidth,
                        mGridLeftRightPadding,
                        mGridSpanCount,
                        mAdapter.headerCount,
                        false
                    )
                    // The decoration reads the adapter's live list so spacing follows later
                    // refreshes.
                    decoration.mList = mAdapter.listData
                    folderBinding.recyclerView.addItemDecoration(decoration)
                    val layoutManager = GridLayoutManager(
                        folderBinding.recyclerView.getContext(),
                        mGridSpanCount
                    ).apply {
                        // Header and footer rows take the whole row; every folder cell takes one
                        // column. Example: with 4 columns, a header spans 4 and each folder spans
                        // 1.
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return if (mAdapter.isHeaderView(position) ||
                                    mAdapter.isFooterView(position)
                                ) {
                                    spanCount
                                } else 1
                            }
                        }
                    }
                    folderBinding.recyclerView.layoutManager = layoutManager
                    folderBinding.recyclerView.adapter = mAdapter
                }
            })
            // Positions: indexes below headerCount are headers, position headerCount is the create
            // cell, and folders start one after it. Example: headerCount 2, position 2 creates a
            // folder, position 5 opens getItem(2).
            folderBinding.recyclerView.addOnItemTouchListener(object : ItemClickHelper() {
                override fun onItemClick(
                    parent: RecyclerView.Adapter<*>?,
                    view: View,
                    position: Int
                ) {
                    val headerCount = mAdapter.headerCount
                    if (position == headerCount) {
                        // The edit panel may be refused for the current activity; a toast explains
                        // it instead of opening it.
                        if (NoteBookEditPanelFragment.forbiddenOpenEditFragment(activity)) {
                            Toast.makeText(context, R.string.toast_skin_cannot_use, Toast.LENGTH_SHORT).show()
                            return
                        }
                        val notebookEditPanelFragment =
                            NoteBookEditPanelFragment.newInstance(0, "", "", "", REQUEST_CODE_CREATE_FOLDER)
                        replacePanelFragment(notebookEditPanelFragment)
                        StatisticsUtils.setEventNewNotebook(context)
                    } else {
                        mAdapter.getItem(position - 1 - headerCount)
                            ?.let {
                                val folderInfo = it.parseToFolderInfo(context, it)
                                switchFolder(folderInfo)
                            }
                    }
                }

                override fun onItemLongClick(
                    parent: RecyclerView.Adapter<*>?,
                    rootView: View,
                    position: Int,
                    x: Float,
                    y: Float
                ) {
                    super.onItemLongClick(parent, rootView, position, x, y)
                    val headerCount = mAdapter.headerCount
                    // Headers and the create cell have no popup.
                    if (position < headerCount + 1) {
                        return
                    }
                    mAdapter.getItem(position - 1 - headerCount)
                        ?.let {
                            // The popup needs an activity; if the fragment is detached, the press
                            // is ignored.
                            val activity = activity ?: return
                            val folderInfo =
                                it.parseToFolderInfo(context, it)
                            showLongClickPopupWindow(activity, rootView, folderInfo, x.toInt(), y.toInt())
                        }
                }
            })
        }
    }

    /**
     * Encrypted folders need authentication unless they are already current; otherwise the switch
     * happens at once.
     */
    private fun switchFolder(selectedFolder: FolderInfo) {
        if (isFolderEncrypted(selectedFolder) && !isCurrentFolder(selectedFolder)) {
            // 加密 文件夹，没有被认证，并且还不是当前文件夹，则先认证，认证后再切换文件夹。
            encryptMode = MODE_SWITCH_FOLDER
            this.selectedFolder = selectedFolder
            encryptedActivityResultProcessor.startEncrypt()
        } else {
            changeFolder(selectedFolder)
            StatisticsUtils.setEventSelectAllNote(selectedFolder)
        }
    }

    /**
     * Switches the shared current folder, by default closing the panel first. It skips the write
     * when guid, name and cover all match the current value, so observers are not triggered by a
     * re-selection of the same folder.
     */
    private fun changeFolder(selectedFolder: FolderInfo, dismiss: Boolean = true) {
        if (dismiss) {
            dismissPanel()
        }
        val currentValue = noteListViewModel.currentFolder.value
        if (currentValue != null &&
            TextUtils.equals(selectedFolder.guid, currentValue.guid) &&
            TextUtils.equals(selectedFolder.name, currentValue.name) &&
            TextUtils.equals(selectedFolder.cover, currentValue.cover)
        ) {
            return
        }
        NoteLogger.logger.debug(TAG, "Folder changed, guid:${selectedFolder.guid}")
        // Flags the change as coming from this chooser before the value is set, so observers
        // reacting to the new value can see its source.
        noteListViewModel.setChangeFolderFromChoiceFolder(true)
        noteListViewModel.currentFolder.value = selectedFolder
    }

    /**
     * Throttles updates. Example: last update at 0, call at 1000 gives 1000 ≥ 500, so it runs now;
     * a call at 1200 gives 200, so any queued run is removed and a new one is scheduled with the
     * interval. The delayed run does not reset the timestamp.
     */
    private fun internalUpdateFolders() {
        val now = SystemClock.elapsedRealtime()
        val interval = now - mLastUpdateFoldersTime
        // Removing first keeps at most one pending run, so bursts of calls cause one deferred
        // update.
        AppExecutors.getInstance().mainThread().remove(mNotifyAdapterDelayRunnable)
        if (interval >= DATA_SET_CHANGE_INTERVAL) {
            mLastUpdateFoldersTime = now
            updateFolders(mFolders)
            NoteLogger.logger.info(TAG, "notifyDataSetChangedInterval : super.notifyDataSetChanged()")
        } else {
            AppExecutors.getInstance().mainThread()
                .execute(mNotifyAdapterDelayRunnable, DATA_SET_CHANGE_INTERVAL)
        }
    }

    /**
     * Restores the pending action before registering the callback, so an authentication result
     * arriving after recreation still finds its folder and mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedFolder = savedInstanceState?.getParcelable(KEY_SELECTED_FOLDER)
        encryptMode = savedInstanceState?.getInt(KEY_ENCRYPTED_MODE, MODE_UNKNOWN) ?: MODE_UNKNOWN
        setEncryptedCallback()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Mode is saved only with a folder, since the callback ignores any result that has no
        // folder.
        selectedFolder?.let {
            outState.putParcelable(KEY_SELECTED_FOLDER, it)
            outState.putInt(KEY_ENCRYPTED_MODE, encryptMode)
        }
    }

    /**
     * Runs the stored action only on success, then clears mode and folder on both success and
     * failure so a later result cannot repeat the action.
     */
    private fun setEncryptedCallback() {
        encryptedActivityResultProcessor.setEncryptCallback {
            val encryptedFolder = selectedFolder ?: return@setEncryptCallback
            NoteLogger.logger.info(TAG, "encryptMode: $encryptMode, success: $it")
            if (it) {
                when (encryptMode) {
                    MODE_ENCRYPT -> updateFolderEncrypted(encryptedFolder)
                    MODE_DELETE_FOLDER -> deleteFolder(encryptedFolder)
                    MODE_SWITCH_FOLDER -> {
                        changeFolder(encryptedFolder)
                        StatisticsUtils.setEventSelectAllNote(encryptedFolder)
                        // Posting defers the dismiss until after the current callback, so the
                        // panel closes after the folder switch is applied.
                        contentView?.post {
                            dismissPanel()
                        }
                    }
                    MODE_SWITCH_TO_DEFAULT_ENCRYPTED_FOLDER -> switchToDefaultEncryptedFolder(true, encryptedFolder)
                    MODE_UNKNOWN -> NoteLogger.logger.info(TAG, "continueEncryptedCallback Unknown mode!")
                }
            }
            encryptMode = MODE_UNKNOWN
            selectedFolder = null
        }
    }

    /**
     * Toggles the flag: encrypted 1 becomes 0 and anything else becomes 1. It updates the object
     * and the view model, records the matching statistic and toast, then notifies sync and cards.
     */
    private fun updateFolderEncrypted(folder: FolderInfo) {
        val targetEncrypted = if (isEncrypted(folder)) 0 else 1
        folder.encrypted = targetEncrypted
        val guid = folder.guid
        notebookViewModel.updateFolderEncrypted(guid, targetEncrypted)
        if (targetEncrypted == 1) {
            StatisticsUtils.setEventNoteListMakePrivate(context)
        } else {
            StatisticsUtils.setEventNoteListUnPrivate(context)
        }
        setCallSummaryEncryptedStatus(context, folder, targetEncrypted)
        //  目标类型不同的提示文字也不同，提示上面更新了加密类型的文件夹的名字。
        var tips = com.coloros.note.R.string.notebook_set_to_unencrypted
        if (targetEncrypted == 1) {
            tips = com.coloros.note.R.string.notebook_set_to_encrypted
        }
        showToast(resources.getLocaleString(tips, folder.name))
        FolderSyncNotifier.notifyFolderChanged(folder.guid)

        // 刷新卡片
        refreshCard(context, null, folder.guid, false)
    }

    /**
     * 切换到默认的加密文件夹
     */
    private fun switchToDefaultEncryptedFolder(success: Boolean, folderInfo: FolderInfo) {
        // Writes the LiveData directly, so changeFolder's same-folder check and the chooser flag
        // are not applied here.
        if (success) {
            noteListViewModel.currentFolder.value = folderInfo
            contentView?.post {
                dismissPanel()
            }
        }
    }

    /**
     * True when the folder needs authentication: it is marked encrypted and the view model is not
     * in the encrypted state.
     */
    private fun isFolderEncrypted(folder: FolderInfo): Boolean {
        return isEncrypted(folder) && !notebookViewModel.currentFolderEncrypted
    }

    private fun isEncryptedFolder(folder: FolderInfo?): Boolean {
        return FolderInfo.FOLDER_GUID_ENCRYPTED == folder?.guid
    }

    private fun isEncrypted(folderInfo: FolderInfo): Boolean {
        return folderInfo.encrypted == 1
    }

    /**
     * Moves the selection away first so the list does not keep pointing at a deleted folder.
     */
    private fun deleteFolder(folder: FolderInfo) {
        switchToDefaultFolder(folder)
        context?.let {
            FolderUtil.getInstance().deleteFolder(it, listOf(folder), null)
            FolderSyncNotifier.notifyFolderChanged(folder.guid)
        }
    }

    private fun isRecentlyDeleteFolder(folder: FolderInfo?): Boolean {
        return FolderInfo.FOLDER_GUID_RECENT_DELETE == folder?.guid
    }

    /**
     * Only acts when the deleted folder is current; the fallback is the first folder from the view
     * model, and nothing changes if that list is empty or missing.
     */
    private fun switchToDefaultFolder(deletedFolder: FolderInfo) {
        if (isCurrentFolder(deletedFolder)) {
            val folderItem = notebookViewModel.folders.value?.get(0)
            if (folderItem != null) {
                val defaultFolder = folderItem.parseToFolderInfo(context, folderItem)
                changeFolder(defaultFolder)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds the menu from up to three items; the folders matched by the three fixed guids get no
     * edit item, so for them position 0 is encrypt and position 1 is delete.
     */
    private fun showLongClickPopupWindow(activity: Activity, view: View, folder: FolderInfo, x: Int, y: Int) {
        val itemNames = arrayListOf<PopupListItem>()
        val isSummaryFolder =
            "00000000_0000_0000_0000_000000000002" == folder.guid ||
                "00000000_0000_0000_0000_000000000003" == folder.guid ||
                "00000000_0000_0000_0000_000000000004" == folder.guid
        if (!isSummaryFolder) {
            itemNames.add(PopupListItem(activity.getString(R.string.title_bar_note_edit), true))
        }
        val encryptedContent = activity.getString(
            if (isEncrypted(folder)) {
                com.coloros.note.R.string.set_unencrypted_to_folder
            } else {
                com.coloros.note.R.string.set_encrypted_to_folder
            }
        )
        itemNames.add(PopupListItem(encryptedContent, true))
        itemNames.add(PopupListItem(activity.getString(R.string.delete_button), true))
        val popupListWindow = COUIPopupListWindow(activity)
        popupListWindow.setItemList(itemNames)
        popupListWindow.setDismissTouchOutside(true)
        // Every item is created enabled, so each click closes the popup before its action runs.
        popupListWindow.setOnItemClickListener { _, _, position, _ ->
            if (itemNames[position].isEnable) {
                popupListWindow.dismiss()
            }
            when (position) {
                // For the folders matched by isSummary this index holds the encrypt item, not
                // edit.
                EDIT_FOLDER_INDEX ->
                    if (isSummary(folder)) {
                        encrypt(folder)
                    } else {
                        if (NoteBookEditPanelFragment.forbiddenOpenEditFragment(activity)) {
                            Toast.makeText(context, R.string.toast_skin_cannot_use, Toast.LENGTH_SHORT).show()
                            return@setOnItemClickListener
                        }
                        val editPanelFragment = NoteBookEditPanelFragment.newInstance(
                            0,
                            folder.name,
                            folder.guid,
                            folder.cover,
                            REQUEST_CODE_RENAME_FOLDER
                        )
                        replacePanelFragment(editPanelFragment)
                    }
                // For the folders matched by isSummary this index holds the delete item, because
                // the list is one shorter.
                ENCRYPT_FOLDER_INDEX ->
                    if (isSummary(folder)) {
                        doDeleteFolder(folder)
                    } else {
                        encrypt(folder)
                    }
                DELETE_FOLDER_INDEX -> doDeleteFolder(folder)
            }
        }
        // Offsets are taken from the touch point inside the view, so the popup opens near where
        // the finger pressed.
        popupListWindow.setOffset(-x, -y, x - view.width, y - view.height)
        popupListWindow.show(view)
    }

    /**
     * Without the encrypted state, authentication comes first and the toggle runs from the
     * callback in MODE_ENCRYPT.
     */
    private fun encrypt(selectedFolder: FolderInfo) {
        if (notebookViewModel.currentFolderEncrypted) {
            // 当前模式为文件夹加密, 针对此文件夹进行加密操作，不需要权限校验
            updateFolderEncrypted(selectedFolder)
        } else {
            // 需要先认证, 认证后再进行加密操作
            encryptMode = MODE_ENCRYPT
            this.selectedFolder = selectedFolder
            encryptedActivityResultProcessor.startEncrypt()
        }
    }

    /**
     * The mode is set in every case, but the folder and processor are given only when
     * authentication is needed; the dialog then uses the processor, and on success the callback
     * deletes the folder.
     */
    private fun doDeleteFolder(folder: FolderInfo) {
        encryptMode = MODE_DELETE_FOLDER

        val encryptedResultProcessor = if (isFolderEncrypted(folder)) {
            this.selectedFolder = folder
            this.encryptedActivityResultProcessor
        } else {
            null
        }
        FolderUtil.getInstance().getDeleteFolderDialog(
            activity,
            listOf(folder),
            encryptedResultProcessor,
            object : FolderUtil.OnDeleteFolderResultListener {
                // Cancel clears the stored folder so a late authentication result does nothing.
                override fun onDeleteFolderCancel() {
                    this@FolderListPanelFragment.selectedFolder = null
                }

                // Confirmation also clears the stored folder, then moves the selection off the
                // deleted folder if it was current.
                override fun onDeleteFolderConfirm() {
                    this@FolderListPanelFragment.selectedFolder = null
                    switchToDefaultFolder(folder)
                    if (FolderStatisticUtils.isDefaultFolder(folder.guid)) {
                        // 删除默认文件夹埋点
                        StatisticsUtils.setEventDeleteSystemFolder(
                            FolderStatisticUtils.getFolderType(
                                folder.guid
                            )
                        )
                    }
                }
            }
        )
    }

    private fun isAllNotebookFolder(folder: FolderInfo): Boolean {
        return "00000000_0000_0000_0000_000000000000" == folder.guid
    }

    /**
     * Matches the same three fixed guids that remove the edit item in showLongClickPopupWindow;
     * the two checks must stay in step or popup positions would map to the wrong action.
     */
    private fun isSummary(folderInfo: FolderInfo): Boolean {
        return "00000000_0000_0000_0000_000000000002" == folderInfo.guid ||
            "00000000_0000_0000_0000_000000000003" == folderInfo.guid ||
            "00000000_0000_0000_0000_000000000004" == folderInfo.guid
    }

    /**
     * Removes any pending throttled update so it cannot refresh a closed panel.
     */
    override fun dismissPanel() {
        NoteLogger.logger.verbose(TAG, "dismissPanel")
        AppExecutors.getInstance().mainThread().remove(mNotifyAdapterDelayRunnable)
        super.dismissPanel()
    }

    companion object {
        private const val TAG = "FolderListPanelFragment"

        /**
         * Minimum gap in milliseconds between immediate folder updates, and the delay used for the
         * deferred one.
         */
        private const val DATA_SET_CHANGE_INTERVAL = 500L
        private const val KEY_SELECTED_FOLDER = "selected_folder"
        private const val KEY_ENCRYPTED_MODE = "encrypted_mode"

        /**
         * Action codes for the encrypt callback; they are saved in the instance state, so their
         * values must stay stable.
         */
        private const val MODE_UNKNOWN = -1
        private const val MODE_ENCRYPT = 0
        private const val MODE_DELETE_FOLDER = 1
        private const val MODE_SWITCH_FOLDER = 2
        private const val MODE_SWITCH_TO_DEFAULT_ENCRYPTED_FOLDER = 3

        /**
         * Popup positions for the full three-item menu.
         */
        private const val EDIT_FOLDER_INDEX = 0
        private const val ENCRYPT_FOLDER_INDEX = 1
        private const val DELETE_FOLDER_INDEX = 2
        /**
         * Passed to NoteBookEditPanelFragment to tell renaming from creating.
         */
        private const val REQUEST_CODE_RENAME_FOLDER = 1004
        private const val REQUEST_CODE_CREATE_FOLDER = 1005

        private const val DOUBLE_ACTION_INTERVAL = 2000
    }
}
