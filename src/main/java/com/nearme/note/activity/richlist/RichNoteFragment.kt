/*
 * Shows the rich-note list and its search results, feeding the base fragment's adapters from a
 * view model shared with the host activity. A list emission updates selection state and refreshes
 * the adapter in one of three ways: a sort animation, a full reset or a DiffUtil patch. It then
 * recounts notes and refreshes the toolbar. A search-text change starts a search whose results
 * fill the search adapter and toggle the empty view. Setting the sort flag before the next
 * emission selects the animated path, and openNote launches the editor for a note found in the
 * current list.
 */
package com.nearme.note.activity.richlist

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DiffUtil
import com.nearme.note.activity.list.NoteFragment
import com.nearme.note.activity.list.NoteListUpdateCallback
import com.nearme.note.activity.list.NoteViewHolder
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import com.nearme.note.data.FolderInfo
import com.nearme.note.util.FileUtil
import com.nearme.note.view.AllNoteActivity
import com.nearme.note.view.helper.UiHelper
import com.nearme.note.viewmodel.NoteSharedViewModel
import com.oplus.note.R
import notes.core.logging.base.AppLogger

class RichNoteFragment : NoteFragment(){

    /**
     * Scoped to the activity, so the host and other users of this view model class share the same
     * folder, selection and list state.
     */
    private val mRichNoteSharedViewModel: RichNoteSharedViewModel by activityViewModels()

    /**
     * Built on first access with the folder value current at that moment; it calls
     * requireContext(), so it must not be touched before the fragment is attached.
     */
    private val mAdapter: RichNoteListAdapter by lazy {
        RichNoteListAdapter(requireContext(), mRichNoteSharedViewModel.mCurrentFolder.value,
            mRichNoteSharedViewModel.mSelectionManager)
    }

    private val mSearchAdapter by lazy {
        RichNoteSearchAdapter(requireContext())
    }

    override fun onCreateAdapter(): NoteAdapterInterface<*> = mAdapter
    override fun onCreateNoteSearchAdapter(): NoteSearchAdapterInterface<*> = mSearchAdapter
    override fun onCreateSharedViewModel(): NoteSharedViewModel = mRichNoteSharedViewModel

    override fun initNoteItemListObserver() {
        mRichNoteSharedViewModel.mFolderList.observe(this) { folders ->
            mAdapter.setFolderList(folders)
        }

        mRichNoteSharedViewModel.richNoteItemList.observe(this) { list ->
            if (list == null) {
                AppLogger.DEFAULT.error(TAG, "noteItems is null")
                return@observe
            }
            // An empty emission when the last known count was already zero changes nothing on
            // screen; it only clears a pending sort request.
            if (list.isEmpty() && mNoteListCountPre == 0) {
                mChangeSort = false
                return@observe
            }
            mNoteListCountPre = list.size
            // The adapter gets a separate mutable copy, while the original list is kept for the
            // diff below.
            val noteItems = mutableListOf(*list.toTypedArray())
            AppLogger.DEFAULT.debug(TAG, "richNoteItemList changed noteItems size=${noteItems.size}, mChangeSort=$mChangeSort")
            mLoadDataFinished = true
            // Runs before the adapter is replaced, so selection is recalculated against the
            // incoming items.
            handleSelectionMode(noteItems)
            if (mChangeSort) {
                mChangeSort = false
                // The sort rule is force-unwrapped, so mChangeSortRule must be set before this
                // emission arrives; the adapter update runs inside the animation callback.
                mNoteModeSwitcher.beginSwitchSortDelayedLayoutAnimation(
                    mRichNoteSharedViewModel.mChangeSortRule.value!!
                ) {
                    mAdapter.setNoteItems(noteItems, true)
                    val isHaveNotes = mAdapter.noteItemCount != 0
                    correctSearchViewState()
                    initiateEmptyPageIfNeeded(isHaveNotes)
                    resetMainEmptyPageAndSyncTips(isHaveNotes)
                }
            } else if (noteItems.size > 1000 || mAdapter.noteItemCount > 1000) {
                // 列表过大时不做差分计算，直接整体刷新
                mAdapter.setNoteItems(noteItems, true)
                val isHaveNotes = mAdapter.noteItemCount != 0
                correctSearchViewState()
                initiateEmptyPageIfNeeded(isHaveNotes)
                resetMainEmptyPageAndSyncTips(isHaveNotes)
            } else {
                // The old items are read from the adapter before setNoteItems replaces them, and
                // the diff also detects moves. With 800 old and 900 new items this path runs, but
                // 1001 on either side takes the reset branch above.
                val diffResult = DiffUtil.calculateDiff(RichNoteDiffCallBack(mAdapter.noteItems, list), true)
                mAdapter.setNoteItems(noteItems, false)
                val isHaveNotes = mAdapter.noteItemCount != 0
                correctSearchViewState()
                initiateEmptyPageIfNeeded(isHaveNotes)
                resetMainEmptyPageAndSyncTips(isHaveNotes)
                // Updates are dispatched only after the adapter holds the new items.
                diffResult.dispatchUpdatesTo(NoteListUpdateCallback(mAdapter, mAdapter.headerCount))
            }

            notifySelectionChange()
            handleNotesCount(noteItems)
            if (activity != null) {
                (activity as AllNoteActivity).correctToolbarMenu()
                (activity as AllNoteActivity).updateToolbarTitle()
            }
            // Writing the same search text back makes the LiveData notify its observers again, so
            // an active search reruns against the new list.
            if (mRichNoteSharedViewModel.isSearch.value == true) {
                mRichNoteSharedViewModel.mSearchText.value = mRichNoteSharedViewModel.mSearchText.value
            }
        }
    }

    override fun initNoteItemSearchListObserver() {
        mRichNoteSharedViewModel.mSearchText.observe(this) { s: String? ->
            if (!TextUtils.isEmpty(s)) {
                mRichNoteSharedViewModel.search(s!!)
            }
        }

        mRichNoteSharedViewModel.mRichNoteItemSearchList.observe(this) { richNoteItems ->
            val noteItems = mutableListOf<RichNoteItem>()
            richNoteItems.forEach {
                // viewType 为 1 表示笔记条目
                if (it.viewType == 1) {
                    noteItems.add(it)
                }
            }

            // mHasPlayAnimation limits the call below to one run per streak of empty results; any
            // non-empty result clears it.
            if (noteItems.isEmpty()) {
                mEmptyContainer.visibility = View.VISIBLE
                mResultRecyclerView.visibility = View.GONE
                if (!mHasPlayAnimation) {
                    mEffectiveAnimationView.B()
                    mHasPlayAnimation = true
                }
            } else {
                mHasPlayAnimation = false
                mEmptyContainer.visibility = View.GONE
                mResultRecyclerView.visibility = View.VISIBLE
            }
            mSearchAdapter.setSearchNoteItems(noteItems)
        }
    }

    /**
     * 处理列表的选择模式
     * @param list 笔记列表项
     */
    private fun handleSelectionMode(list: List<RichNoteItem>) {
        // Nothing happens outside selection mode; an empty list ends selection mode through the
        // shared view model.
        if (mAdapter.inSelectionMode()) {
            mAdapter.recalculateSelectionInfo(list)
            if (list.isEmpty()) {
                mRichNoteSharedViewModel.mSelectionMode.value = false
            }
        }
    }

    /**
     * 更新当前文件夹的笔记计数
     * @param list 笔记列表项
     */
    private fun handleNotesCount(list: List<RichNoteItem>) {
        // An empty list leaves the folder's previous count unchanged. Only viewType 1 items are
        // counted, so five items with two of other types give 3.
        if (list.isNotEmpty()) {
            val size = list.size
            var count = 0
            for (i in 0 until size) {
                if (list[i].viewType == 1) {
                    count++
                }
            }
            mAdapter.currentFolder?.apply { notesCount = count }
        }
    }

    override fun openNote(guid: String, viewHolder: NoteViewHolder?) {
        AppLogger.DEFAULT.debug(TAG, "openNote:${guid}")
        // When storage is not mounted, only a toast appears and no lookup runs.
        if (FileUtil.isMounted()) {
            // The note is found by localId in the current list value. If it is absent, or its
            // folder is neither listed nor the encrypted one, nothing opens.
            mRichNoteSharedViewModel.richNoteItemList.value
                ?.find { it.data?.richNote?.localId == guid }
                ?.data
                ?.let { richNoteWithAttachments ->
                    mRichNoteSharedViewModel.mFolderList.value?.find { it.guid == richNoteWithAttachments.richNote.folderGuid && it.guid != FolderInfo.FOLDER_GUID_ENCRYPTED }?.let { folder ->
                        startActivity(
                            NoteViewRichEditActivity.createIntent(
                                requireContext(),
                                richNoteWithAttachments,
                                folder.guid,
                                folder.name
                            )
                        )
                        activity?.overridePendingTransition(R.anim.anim_editpage_fade_in, R.anim.anim_editpage_fade_out)
                    }

                    // Encrypted notes open only here, with the encrypted folder guid and its
                    // formatted name.
                    if (richNoteWithAttachments.richNote.folderGuid == FolderInfo.FOLDER_GUID_ENCRYPTED) {
                        val folderName =
                            FolderInfo.formatFolderName(FolderInfo.FOLDER_GUID_ENCRYPTED, "")
                        startActivity(
                            NoteViewRichEditActivity.createIntent(
                                requireContext(),
                                richNoteWithAttachments,
                                FolderInfo.FOLDER_GUID_ENCRYPTED,
                                folderName
                            )
                        )
                        activity?.overridePendingTransition(R.anim.anim_editpage_fade_in, R.anim.anim_editpage_fade_out)
                    }
                }
        } else {
            UiHelper.showToast(context, R.string.toast_unmounted)
        }
    }

    /**
     * The next list emission clears this flag, and when set it makes that emission take the
     * animated sort path unless the emission is empty after an empty count.
     */
    fun setChangeSort(mChangeSort: Boolean) {
        this.mChangeSort = mChangeSort
    }


    companion object {

        fun newInstance(): RichNoteFragment {
            return RichNoteFragment()
        }

    }
}
