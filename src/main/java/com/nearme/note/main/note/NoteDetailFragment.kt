/*
 * Hosts the note detail pane, which shows either an empty placeholder (emptyContainer with a
 * Lottie view) or a child WVNoteViewEditFragment added to R.id.content under the tag
 * "WVNoteViewEditFragment". onCreateView inflates the binding, then onViewCreated sets up the
 * ImageHelper that positions the placeholder and registers observers on the activity-scoped
 * NoteViewModel and ActivitySharedViewModel. A change in the selected note goes through
 * handleFragment, which swaps the child in one animated transaction, or through removeFragment
 * when the note or folder is missing. The other observers toggle the two containers or forward
 * data, sort, save and search events to the current child. mInitFinished, set by the ImageHelper
 * callback, and isRecreate, set from the saved state, are read by the observers.
 */
package com.nearme.note.main.note

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oplus.note.logger.AppLogger
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.common.getPlayClickNum
import com.nearme.note.common.setCallContentTipsFlagEnable
import com.nearme.note.main.ActivitySharedViewModel
import com.nearme.note.util.ImageHelper
import com.nearme.note.util.ScreenUtil
import com.nearme.note.view.helper.UiHelper
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.nearme.note.model.RichNoteWithAttachments
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import com.oplus.note.databinding.NoteDetailFragmentBinding

class NoteDetailFragment : Fragment() {

    companion object {

        /**
         * Delay in milliseconds that updateEmptyViewPosition uses when it is asked to wait, as it
         * is after a configuration change.
         */
        const val COUNT_100 = 100L
        const val TAG = "NoteDetailFragment"

        /**
         * Builds the fragment with an empty arguments Bundle; the fragment reads no arguments.
         */
        @JvmStatic
        fun newInstance(): NoteDetailFragment {
            val fragment = NoteDetailFragment()

            val bundle = Bundle()

            fragment.arguments = bundle

            return fragment
        }

    }

    /**
     * Both view models are scoped to the activity, so their LiveData is shared with the other
     * fragments of the same activity.
     */
    private val sharedViewModel: ActivitySharedViewModel by viewModels(ownerProducer = { requireActivity() })

    private val noteViewModel: NoteViewModel by viewModels(ownerProducer = { requireActivity() })

    /**
     * Stays null until onCreateView runs; every view access goes through ?. so calls made before
     * inflation do nothing.
     */
    private var binding: NoteDetailFragmentBinding? = null

    private var mEmptyPageHelper: ImageHelper? = null
    private var screenWidth: Float = 0f
    private var isDevicePad: Boolean = false

    /**
     * True when the view was rebuilt from saved state; the first noteDataChanged event after that
     * is dropped and the flag is cleared.
     */
    private var isRecreate: Boolean = false
    /**
     * Becomes true once the ImageHelper reports a non-null calculation result and is never reset
     * here; until then a list with notes but no selection keeps the placeholder INVISIBLE instead
     * of VISIBLE.
     */
    private var mInitFinished: Boolean = false

    private var mAttachmentId: String = ""

    /**
     * 处理 NoteViewEditFragment 的核心方法：
     * 根据笔记数据和状态进行相应的Fragment操作，
     * 包括替换新笔记、移除无效笔记Fragment等操作。
     * param 笔记数据
     * param 文件夹
     * param 高亮列表
     * param 待搜索的附件ID
     * param 当前Fragment
     */
    private fun handleFragment(
        localId: RichNoteWithAttachments?,
        folder: Folder?,
        highlightArrayList: ArrayList<String>?,
        attachmentId: String?,
        currentFragment: Fragment?
    ) {
        // An early return happens when the same note is still selected, highlightArrayList equals
        // mLastSearchList by content (for example ["a"] against ["a"]) and forceUpdate is false; a
        // new search keyword on the same note still rebuilds the child.
        AppLogger.SECONDARY.i(TAG) { "handleFragment $localId" }
        // 检查笔记ID和文件夹是否不为空，如果为空则移除当前Fragment
        if (localId == null || folder == null) {
            removeFragment(currentFragment)
            return
        }

        // 如果ID未改变，不做任何操作：检查当前选择的笔记本ID和高亮显示的搜索列表是否未改变，
        // 且不需要强制更新，则不做任何操作
        if (noteViewModel.isPreSelectedRichNote(localId.richNote.localId) &&
            highlightArrayList == noteViewModel.mLastSearchList &&
            !noteViewModel.forceUpdate
        ) {
            AppLogger.BASIC.d(TAG, "note guid no changed, do noting")
            return
        }

        // 重置强制更新标记
        noteViewModel.forceUpdate = false

        // 是否允许预览模式
        val allowPreview = sharedViewModel.noteSelectionMode.value != true &&
                sharedViewModel.isSearch.value != true

        // 获取已存在的笔记编辑Fragment实例
        val existingFragment =
            childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")

        // 创建Fragment事务并设置动画效果
        val fragmentTransaction =
            childFragmentManager.beginTransaction()
        // The animations apply to both the add and the remove in this transaction, so the old and
        // new children animate together.
        fragmentTransaction.setCustomAnimations(
            R.animator.note_view_edit_fragment_enter,
            R.animator.note_view_edit_fragment_exit
        )

        // 创建新的笔记编辑Fragment并添加到Fragment事务
        val noteFragment = WVNoteViewEditFragment.newInstance(
            isFromNoteDetail = true,
            entity = localId,
            noteFolderGuid = folder.guid,
            noteFolderName = folder.name,
            searchKeyList = highlightArrayList,
            searchAttachmentId = attachmentId,
            allowPreview = allowPreview
        )

        // When the child reports that a note's view was recycled, the child is removed only if
        // that note is still the selection; a note that is no longer selected is ignored.
        noteFragment.setRecycledCallBack { noteGuid, recycledFragment, position ->
            // 如果当前正在显示的笔记被回收，则进行相关操作
            if (noteViewModel.isSelectedRichNote(noteGuid)) {
                // Falls back to a fragment with the same tag inside the new child's own
                // childFragmentManager when no fragment is passed in.
                val fragmentToRemove = recycledFragment
                    ?: noteFragment.childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")
                if (noteFragment.sharedViewModel.isSearch.value == true) {
                    // During search, the note guid and its position are stored so the search view
                    // model can use them after the child is gone.
                    noteViewModel.setSearchPair(Pair(noteGuid, position))
                }
                removeFragment(fragmentToRemove)
            }
        }
        // 添加新的笔记编辑Fragment到Fragment事务中
        fragmentTransaction.add(
            R.id.content, noteFragment,
            "WVNoteViewEditFragment"
        )

        // 如果存在已存在的笔记编辑Fragment实例，停止其音频播放并隐藏画板视图
        if (existingFragment != null) {
            // The old child is cleaned up before removal: the paint view is hidden, playback is
            // released and the shown duration is reset to 0.
            val baseNoteFragment =
                if (existingFragment is WVNoteViewEditFragment) existingFragment else null
            baseNoteFragment?.let {
                it.mPaintView?.visibility = View.GONE

                it.audioPlayerHelper.releasePlay()
                it.audioPlayViewModel.setCurrentDuration(0)
                // After at least one play click, the call-content tips flag is enabled and the old
                // child refreshes its tips.
                if (getPlayClickNum() >= 1) {
                    setCallContentTipsFlagEnable()
                    it.mCallContentTipsManager.refreshTips()
                }
            }
            // 移除已存在的笔记编辑Fragment
            fragmentTransaction.remove(existingFragment)
        }
        // 提交Fragment事务
        fragmentTransaction.commit()
        // The content container is shown and the placeholder hidden, even though the transaction
        // is committed asynchronously.
        binding?.contentContainer?.visibility = View.VISIBLE
        binding?.emptyContainer?.visibility = View.GONE
        AppLogger.BASIC.d(TAG, "note guid changed, replace fragment")
    }

    /**
     * 初始化空视图的可见性：空视图已显示时不处理，
     * 未完成初始化且没有选中的笔记时显示空视图
     */
    private fun initEmptyViewVisibility() {
        runCatching {
            binding?.emptyContainer?.let {
                if (it.visibility == View.VISIBLE) return
            }
            if (!mInitFinished && !noteViewModel.hasSelectedRichNote()) {
                binding?.emptyContainer?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化观察者，用以处理不同数据变化时的逻辑
     */
    private fun initiateObservers() {
        // A null selection is still handled, and it removes the child; a non-null selection is
        // ignored unless the fragment is RESUMED.
        noteViewModel.observeSelectedRichNote(viewLifecycleOwner) {
            if (lifecycle.currentState != Lifecycle.State.RESUMED && it != null) {
                AppLogger.BASIC.d(TAG, "detailFragment lifecycle ${lifecycle.currentState}")
                return@observeSelectedRichNote
            }
            if (context == null) {
                return@observeSelectedRichNote
            }

            // handle note observed event
            val note = it?.note
            val folder = it?.notebook

            // Copies the highlight list into a new ArrayList, or uses an empty one when there is
            // no selection or no highlights.
            val highlightArrayList = it?.highlightSearch?.let { highlight ->
                ArrayList(highlight)
            } ?: ArrayList()

            val searchAttachmentId = noteViewModel.getSearchAttachmentId()

            var highlightSearch = highlightArrayList
            // Only an explicit false for isSearch clears the highlights; a null isSearch value
            // keeps them.
            if (sharedViewModel.isSearch.value == false) {
                highlightSearch = ArrayList()
            }
            val existingFragment =
                childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")

            // The current child is switched to view mode before handleFragment decides whether to
            // replace it.
            if (existingFragment is WVNoteViewEditFragment) {
                existingFragment.enterViewMode()
            }

            handleFragment(note, folder, highlightSearch, searchAttachmentId, existingFragment)

            // Updated after handleFragment, even when handleFragment returned early, so the next
            // selection is compared against the list that was just used.
            noteViewModel.mLastSearchList = highlightSearch
        }

        noteDataChangedObserve()

        sortRuleChangedObserve()

        noteCountObserve()

        notifyDetailSaveDataObserve()

        isSearchObserve()

        turnToAllNoteFolderObserve()
    }

    private fun isSearchObserve() {
        sharedViewModel.isSearch.observe(viewLifecycleOwner) {
            // Uses the same rule as handleFragment: preview is allowed only outside search and
            // outside selection mode.
            val allowPreview = !it && sharedViewModel.noteSelectionMode.value != true
            val existingFragment =
                childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")

            (existingFragment as? WVNoteViewEditFragment)?.notifyRichToolbarBottomOffsetStateChanged(
                allowPreview,
                true
            )
        }
    }

    /**
     * 监听便签列表中笔记的数量变化。
     * 当笔记数量发生变化时，如果数量为0则显示空白视图，否则根据初始化状态决定视图的可见性。
     */
    private fun noteCountObserve() {
        noteViewModel.noteCount.observe(viewLifecycleOwner) {
            // Example: with a count of 5 and no selection, the placeholder is INVISIBLE before the
            // ImageHelper has finished and VISIBLE after; a count of 0 always shows it, and a null
            // count is treated like a non-zero one.
            if (it == null || it != 0) {
                // 检查是否存在选中的笔记，如果不存在则根据初始化完成状态决定视图的可见性
                if (!noteViewModel.hasSelectedRichNote()) {
                    if (!mInitFinished) {
                        binding?.emptyContainer?.visibility = View.INVISIBLE
                    } else {
                        binding?.emptyContainer?.visibility = View.VISIBLE
                    }
                }
            } else {
                // 当笔记数量为0时，显示空白视图
                binding?.emptyContainer?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 观察笔记数据和对应笔记本的变化，并根据变化更新UI。
     * 只有当Fragment在前台且笔记数据发生变化时才会触发相应操作。
     */
    private fun noteDataChangedObserve() {
        noteViewModel.noteDataChanged.observe(viewLifecycleOwner) {
            // Data changes that arrive while the fragment is not resumed are dropped and not
            // replayed later.
            if (!isResumed) {
                return@observe
            }

            // The first event after recreation is probably the value LiveData replays on
            // re-observe, so it is skipped once.
            if (isRecreate) {
                isRecreate = false
                return@observe
            }

            val existingFragment =
                childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")

            if (existingFragment !is WVNoteViewEditFragment) {
                return@observe
            }

            // 检查Fragment是否仍然附加到活动
            val activity = activity ?: return@observe

            // 获取新笔记的本地ID和折叠状态, it.first.localId
            val newLocalId = it?.let {
                (it.first as RichNoteWithAttachments?)?.richNote?.localId
            }

            // Data is forwarded only in the UNFOLD state of the responsive UI config, and only
            // when the changed note is the one selected.
            val isUnFold =
                ResponsiveUIConfig.getDefault(activity)?.uiStatus?.value == UIConfig.Status.UNFOLD
            AppLogger.BASIC.d(TAG, "observed note data changed, isUnFold=$isUnFold, newLocalId=$newLocalId")
            if (isUnFold && noteViewModel.isSelectedRichNote(newLocalId)) {
                // 更新UI显示当前笔记内容
                AppLogger.BASIC.d(TAG, "---noteDataChanged---")

                // The note and its folder are packed into Intent extras under the keys the child
                // reads in notifyNoteDataChanged.
                val bundle = Bundle()
                val richNote = (it?.first as RichNoteWithAttachments?)

                val folder = it?.second as Folder?

                bundle.putParcelable("note", richNote)
                bundle.putString("note_folder_guid", folder?.guid)
                bundle.putString("note_folder", folder?.name)
                bundle.putParcelable("EXTRA_FOLDER", folder)

                val intent = Intent().putExtras(bundle)

                // 如果笔记内容发生变化，调用通知更新过程中的方法
                (existingFragment as WVNoteViewEditFragment).notifyNoteDataChanged(
                    intent
                )
            }
        }
    }

    /**
     * 通知详细信息保存数据的处理函数
     */
    private fun notifyDetailSaveDataObserve() {
        noteViewModel.notifyDetailSaveData.observe(viewLifecycleOwner) {
            AppLogger.BASIC.d(TAG, "notify detail save note data, itemId=$it")

            // An item id of 0 is ignored; null or any other value triggers a save.
            if (it == null || it != 0) {
                val existingFragment =
                    childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")

                // The save is requested only from a child that is still added.
                if (existingFragment is WVNoteViewEditFragment && existingFragment.isAdded) {
                    // 如果存在已添加的 WVNoteViewEditFragment，请求保存便签和涂鸦
                    existingFragment.saveNoteAndDoodle(isFromNoteDetail = true)
                } else {
                    // 否则发送广播通知保存便签完成
                    val intent = Intent("oplus.intent.action.SAVE_NOTE_FINISHED")
                    // Without an added child, SAVE_NOTE_FINISHED is broadcast directly, so
                    // receivers of that broadcast still get it when nothing is saved.
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                }
            }
        }
    }

    private fun removeEditFragmentIfNeed() {
        // On a single-panel layout the detail child is removed; on a two-panel layout it is kept.
        if (!resources.getBoolean(R.bool.is_two_panel)) {
            removeFragment(getNoteViewEditFragment())
        }
    }

    /**
     * removeFragment 结束WVNoteViewEditFragment Fragment，
     * 并根据搜索状态和笔记数量更新空视图
     *
     * @param fragment 需要删除的 Fragment 对象
     *
     */
    private fun removeFragment(fragment: Fragment?) {
        // The transaction is committed even when the argument is not a WVNoteViewEditFragment, and
        // then nothing is removed.
        val fragmentTransaction =
            childFragmentManager.beginTransaction()
        if (fragment is WVNoteViewEditFragment) {
            AppLogger.BASIC.d(TAG, "remove fragment, noteCount=${noteViewModel.noteCount.value}")
            fragmentTransaction.remove(fragment)

            // After removal, the placeholder is shown during search or when the count is 0, and
            // hidden when the count is above 0; a null count leaves it unchanged.
            binding?.contentContainer?.visibility = View.GONE
            if (sharedViewModel.isSearch.value == true) {
                binding?.emptyContainer?.visibility = View.VISIBLE
            } else if (noteViewModel.noteCount.value != null) {
                if (noteViewModel.noteCount.value!! == 0) {
                    binding?.emptyContainer?.visibility = View.VISIBLE
                } else {
                    binding?.emptyContainer?.visibility = View.GONE
                }
            }
        }
        fragmentTransaction.commit()
    }

    private fun sortRuleChangedObserve() {
        // Events are ignored without a current child or when the fragment is detached from its
        // activity.
        noteViewModel.sortRuleChanged.observe(viewLifecycleOwner) {
            val existingFragment =
                childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")
            if (existingFragment !is WVNoteViewEditFragment) {
                return@observe
            }

            val activity = activity ?: return@observe
            val isUnFold =
                ResponsiveUIConfig.getDefault(activity)?.uiStatus?.value == UIConfig.Status.UNFOLD
            AppLogger.BASIC.d(TAG, "observed sort rule changed, isUnFold=$isUnFold")
            // Only the UNFOLD state forwards the new sort rule to the child.
            if (isUnFold) {
                (existingFragment as WVNoteViewEditFragment).notifySortRuleChanged(sortRule = it!!)
            }
        }
    }

    private fun turnToAllNoteFolderObserve() {
        // Example: with a count of 3, switching to the all-notes folder hides the content and
        // shows the placeholder; with a count of 0 or null only the content is hidden.
        sharedViewModel.turnToAllNoteFolder.observe(viewLifecycleOwner) {
            if (it == true) {
                if (noteViewModel.noteCount.value != null && noteViewModel.noteCount.value!! > 0) {
                    binding?.emptyContainer?.visibility = View.VISIBLE
                }
                binding?.contentContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Only a visible placeholder is repositioned, and the calculation is posted on the root so it
     * runs after pending layout, 100 ms later when isDelay is true.
     */
    private fun updateEmptyViewPosition(isDelay: Boolean) {
        binding?.let {
            if (it.emptyContainer.visibility != View.VISIBLE) return

            it.root.postDelayed({
                AppLogger.BASIC.d(TAG, "updateEmptyViewPosition")
                mEmptyPageHelper?.calculate(it.root, it.emptyContainer, it.emptyContentLottie)
            }, if (isDelay) COUNT_100 else 0L)
        }
    }

    /**
     * Returns null unless this fragment is added and the tagged child is a WVNoteViewEditFragment.
     */
    fun getNoteViewEditFragment(): WVNoteViewEditFragment? {
        if (!isAdded) {
            return null
        }
        val fragment = childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")
        if (fragment is WVNoteViewEditFragment) {
            return fragment
        }
        return null
    }

    /**
     * Results are forwarded to the child only in two-pane mode and only when the child is added;
     * otherwise they stop here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val existingFragment =
            childFragmentManager.findFragmentByTag("WVNoteViewEditFragment")
        if (sharedViewModel.twoPane && existingFragment != null && existingFragment.isAdded) {
            if (existingFragment is WVNoteViewEditFragment) {
                AppLogger.BASIC.d(TAG, " onActivityResult add to NoteViewEditFragment")
                (if (existingFragment is WVNoteViewEditFragment) existingFragment else null)?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
                return
            }
        }
    }

    /**
     * On a configuration change the width is re-read, the placeholder is repositioned after the
     * delay and the child is dropped if the layout is now single-panel.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLogger.BASIC.d(TAG, "NoteDetailFragment onConfigurationChanged")
        screenWidth = ScreenUtil.getScreenWidth().toFloat()
        updateEmptyViewPosition(true)
        removeEditFragmentIfNeed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger.BASIC.d(TAG, "onCreateView")
        // The binding is inflated without attaching it to the container; the fragment manager
        // attaches the returned root.
        binding = NoteDetailFragmentBinding.inflate(inflater, container, false)

        isDevicePad = UiHelper.isDevicePad()
        screenWidth = ScreenUtil.getScreenWidth().toFloat()

        return binding?.root
    }

    /**
     * Repositions the placeholder right away when this page becomes the selected one.
     */
    fun onFragmentSelected() {
        AppLogger.BASIC.d(TAG, "onFragmentSelected")
        updateEmptyViewPosition(false)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.BASIC.d(TAG, "onResume")
        updateEmptyViewPosition(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.BASIC.d(TAG, "onViewCreated")

        // Restores full opacity of the Lottie view whenever a new view is created.
        binding?.emptyContentLottie?.alpha = 1.0f

        val activity = requireActivity()

        mEmptyPageHelper = ImageHelper(activity)

        binding?.let {
            // Passes a dp_30 offset in pixels to the helper, or 0 when there is no context.
            mEmptyPageHelper?.init(
                it.root, it.emptyContainer, it.emptyContentLottie,
                (context?.resources?.getDimensionPixelSize(R.dimen.dp_30)) ?: 0
            )

            // Any non-null result marks the placeholder layout as calculated, which changes how
            // noteCountObserve hides it.
            mEmptyPageHelper?.setCalculateFinishCallBack { s ->
                s?.let {
                    mInitFinished = true
                }
            }
        }

        // Set before the observers are registered, so the first noteDataChanged delivery can
        // already see it.
        isRecreate = savedInstanceState != null

        // Registered last, so the binding, the helper and isRecreate exist before any LiveData
        // value is delivered.
        initiateObservers()
    }

    /**
     * Undo goes to the current edit child and does nothing when there is none.
     */
    fun undoEvent() {
        val existingFragment = getNoteViewEditFragment()
        existingFragment?.undoEvent()
    }
}
