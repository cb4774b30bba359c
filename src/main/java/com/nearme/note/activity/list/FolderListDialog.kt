/*
 * Shows a bottom-sheet panel with a grid of folders and separate rows for the encrypted folder and
 * recently deleted notes, and reports each pick through changeFolderCallBack. The host pushes
 * folder lists into folderListChanged, which throttles refreshes. updateFolders then redraws the
 * adapter and falls back to the first folder when the current one is missing or unset. The current
 * folder is only stored when the host calls currentFolderChanged; picks made here do not store it
 * themselves. Grid setup waits for the first layout, because span count and padding depend on the
 * panel width, and later panel height changes resize the grid between onStart and onStop.
 */
package com.nearme.note.activity.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nearme.note.activity.list.entity.FoldItemDecoration
import com.nearme.note.activity.list.entity.FolderItem
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.FolderUtil
import com.nearme.note.util.AppExecutors
import com.nearme.note.util.FolderListHelper
import com.nearme.note.util.PrivacyPasswordUtils
import com.nearme.note.util.StatisticsUtils
import com.oplus.note.R
import note.core.common.cover.CoverItem
import note.core.common.log.Loggers

@Deprecated("删除列表页的左侧笔记本列表")
class FolderListDialog(
    private val mContext: Context,
    theme: Int
) : COUIBottomSheetDialog(mContext, theme) {

    companion object {
        private const val TAG = "FolderListDialog"

        /**
         * Minimum gap in milliseconds between two immediate refreshes from folderListChanged, and
         * also the delay of the deferred refresh.
         */
        private const val DATA_SET_CHANGE_INTERVAL = 500L

        /**
         * Indexes into the long-press popup list; index 1 only exists when the delete item was
         * added, which is skipped for the all-notebook folder.
         */
        const val EDIT_FOLDER_INDEX = 0
        /**
         * Request codes for startNoteBookActivity; mContext is cast to Activity, so results go to
         * that activity, not to this dialog.
         */
        const val REQUEST_CODE_RENAME_FOLDER = 1004
        const val REQUEST_CODE_CREATE_FOLDER = 1005
        const val DELETE_FOLDER_INDEX = 1
    }

    private var mIsShowing = false
    /**
     * Written only by currentFolderChanged; changeFolder leaves it unchanged, so the highlight
     * follows the host's calls.
     */
    private var mCurrentFolder: FolderInfo? = null
    /**
     * Starts at 0, so the first list normally refreshes immediately; only immediate refreshes
     * update it.
     */
    private var mLastUpdateFoldersTime = 0L
    /**
     * Latest list from folderListChanged; the delayed runnable reads it when it fires, so it
     * always draws the newest list.
     */
    private var mFolders: List<FolderItem> = listOf()
    /**
     * Stable ids let RecyclerView keep item views matched across the frequent notifyDataSetChanged
     * calls.
     */
    private val mAdapter = FolderListAdapter(mContext).apply { setHasStableIds(true) }
    /**
     * Built once on first access by the provider objects.
     */
    private val mEncryptedFolder: FolderInfo by lazy(EncryptedFolderProvider)
    private val mRecentDeleteFolder: FolderInfo by lazy(RecentDeleteFolderProvider)

    private val mNotifyAdapterDelayRunnable = Runnable {
        Loggers.DEFAULT.i(TAG, "notifyDataSetChangedInterval  last: super.notifyDataSetChanged()")
        updateFolders(mFolders)
    }

    var changeFolderCallBack: ((FolderInfo) -> Unit)? = null
    var dismissCallBack: (() -> Unit)? = null

    /**
     * Panel height seen by the last updateContentHeight; 0 until the first grid layout, which
     * keeps the onStart listener idle until then.
     */
    private var panelHeight = 0
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var panelView: View? = null
    /**
     * Closes first when asked, then reports the folder; mCurrentFolder is not touched here.
     */
    private fun changeFolder(newFolder: FolderInfo, dismiss: Boolean = true) {
        if(dismiss) {
            dismiss()
        }
        changeFolderCallBack?.invoke(newFolder)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Consumes every touch on the container, so none of them reach its parent views.
        findViewById<LinearLayout>(R.id.folder_list_container).setOnTouchListener { _, _ ->
            true
        }
        panelView = window?.findViewById(com.nearme.note.R.id.design_bottom_sheet)
        // 绑定文件夹列表数据
        findViewById<TextView>(R.id.folder_list_title).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<TextView>(R.id.folder_list_title).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // A missing panel gives width 0, which is still passed to the span and padding
                // helpers.
                val width = panelView?.width ?: 0
                val spanCount = FolderListHelper.getGridSpanCount(width)
                val padding = FolderListHelper.getGridLeftRightPadding(width)
                findViewById<COUIRecyclerView>(R.id.folders_recyclerView).let {
                    val paddingTop = it.paddingTop
                    val paddingBottom = it.paddingBottom
                    it.setPadding(padding, paddingTop, padding, paddingBottom)
                    it.addItemDecoration(FoldItemDecoration(width, padding, spanCount))
                    it.layoutManager = GridLayoutManager(it.context, spanCount)
                    it.adapter = mAdapter
                }
                updateContentHeight()
            }
        })
        // An unselected row opens the privacy password screen, and only processEncryptResult marks
        // it selected; tapping an already selected row just closes the panel.
        findViewById<LinearLayout>(R.id.encrypted_layout).setOnClickListener {
            if (!findViewById<LinearLayout>(R.id.encrypted_layout).isSelected) {
                StatisticsUtils.setEventEncryptedNoteEncrypt(3)
                val intentPri: Intent = PrivacyPasswordUtils.privacyPasswordIntent(context)
                // A failed launch is logged and the panel stays open; a ClassCastException from a
                // non-Activity context is also caught here.
                try {
                    (mContext as Activity).startActivityForResult(intentPri, 10000)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Loggers.DEFAULT.d(TAG, "startActivityForResult error : $e")
                }
            } else {
                dismiss()
            }
        }

        // Selects this row, clears the encrypted row, reports the folder without closing, and
        // redraws the grid.
        findViewById<LinearLayout>(R.id.drawer_recently_delete).setOnClickListener {
            findViewById<LinearLayout>(R.id.encrypted_layout).isSelected = false
            findViewById<LinearLayout>(R.id.drawer_recently_delete).isSelected = true
            changeFolder(mRecentDeleteFolder, dismiss = false)
            mAdapter.notifyDataSetChanged()
        }
        findViewById<COUIRecyclerView>(R.id.folders_recyclerView).addOnItemTouchListener(object : ItemClickHelper() {
            override fun onItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
                findViewById<LinearLayout>(R.id.encrypted_layout).isSelected = false
                findViewById<LinearLayout>(R.id.drawer_recently_delete).isSelected = false
                // Position 0 is the create entry: it launches the notebook screen with empty name,
                // guid and cover, then closes.
                if (position == 0) {
                    FolderUtil.startNoteBookActivity(
                        mContext as Activity,
                        0,
                        "",
                        "",
                        "",
                        REQUEST_CODE_CREATE_FOLDER
                    )
                    dismiss()
                } else {
                    // Grid positions are shifted by the create entry, so position 3 maps to
                    // adapter item 2; a null item is ignored.
                    var folderInfo: FolderInfo? = mAdapter.getItem(position - 1)?.let { it.parseToFolderInfo(it) }
                    folderInfo?.let {
                        changeFolder(it, dismiss = false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onItemLongClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int, x: Float, y: Float) {
                super.onItemLongClick(adapter, view, position, x, y)
                // Long-pressing the create entry does nothing.
                if (position == 0) return
                val folderInfo = mAdapter.getItem(position - 1)?.let { it.parseToFolderInfo(it) }
                folderInfo?.let {
                    showLongClickPopupWindow(this@FolderListDialog.mContext as Activity, view, it, x.toInt(), y.toInt())
                }
            }
        })
    }

    /**
     * Coalesces bursts: after a refresh at 10,000 ms, a call at 10,300 (300 < 500) posts the
     * runnable for 10,800; a call at 10,600 removes it and reposts for 11,100, so one refresh
     * follows the last call.
     */
    private fun internalUpdateFolders() {
        val interval = SystemClock.elapsedRealtime()
        val intervalRealTime = interval - mLastUpdateFoldersTime
        // Removing first keeps at most one deferred refresh queued.
        AppExecutors.getInstance().mainThread().remove(mNotifyAdapterDelayRunnable)
        if (intervalRealTime >= DATA_SET_CHANGE_INTERVAL) {
            mLastUpdateFoldersTime = interval
            this.updateFolders(mFolders)
            Loggers.DEFAULT.i(TAG, "notifyDataSetChangedInterval : super.notifyDataSetChanged()")
        } else {
            AppExecutors.getInstance()
                    .mainThread()
                    .execute(mNotifyAdapterDelayRunnable, DATA_SET_CHANGE_INTERVAL)
        }
    }

    /**
     * Matches a fixed guid literal; such a folder gets no delete item and is never replaced in
     * updateFolders.
     */
    private fun isAllNotebookFolder(folderInfo: FolderInfo): Boolean {
        return "00000000_0000_0000_0000_000000000000" == folderInfo.guid
    }

    private fun isEncryptedFolder(folderInfo: FolderInfo?): Boolean {
        return FolderInfo.FOLDER_GUID_ENCRYPTED == folderInfo?.guid
    }

    private fun isRecentlyDeleteFolder(folderInfo: FolderInfo?): Boolean {
        return FolderInfo.FOLDER_GUID_RECENT_DELETE == folderInfo?.guid
    }

    private fun showLongClickPopupWindow(
        activity: Activity,
        view: View,
        folderInfo: FolderInfo,
        longX: Int,
        longY: Int
    ) {
        // Every item is added enabled; the edit item is always at index 0.
        val items = ArrayList<PopupListItem>()
        items.add(PopupListItem(activity.getString(R.string.title_bar_note_edit), true))
        if (!isAllNotebookFolder(folderInfo)) {
            items.add(PopupListItem(activity.getString(R.string.delete_button), true))
        }
        val optionPopupWindow = COUIPopupListWindow(activity)
        optionPopupWindow.setItemList(items)
        optionPopupWindow.setDismissTouchOutside(true)
        optionPopupWindow.setOnItemClickListener { _, _, position, _ ->
            if (items[position].isEnable) {
                optionPopupWindow.dismiss()
            }
            when (position) {
                EDIT_FOLDER_INDEX -> {
                    // The passed FolderInfo is changed in place, so an empty cover becomes the
                    // default cover filename before the edit screen opens.
                    if (isAllNotebookFolder(folderInfo) && TextUtils.isEmpty(folderInfo.cover)) {
                        folderInfo.cover = CoverItem.DEFAULT_COVER.filename
                    }
                    FolderUtil.startNoteBookActivity(
                        activity,
                        0,
                        folderInfo.name,
                        folderInfo.guid,
                        folderInfo.cover,
                        REQUEST_CODE_RENAME_FOLDER
                    )
                }
                // The delete dialog gets a one-element list.
                DELETE_FOLDER_INDEX -> FolderUtil.getInstance().getDeleteFolderDialog(activity, listOf(folderInfo), null)
            }
        }
        optionPopupWindow.setOffset(
            -longX,
            -longY,
            longX - view.width,
            longY - view.height
        )
        optionPopupWindow.show(view)
    }

    /**
     * Shrinks the grid when the panel is shorter than its content. Example: drag 40, title 60,
     * grid 600, encrypted 56, deleted 56 gives content 812; a 700 panel sets the grid to
     * 700−40−60−56−56 = 488.
     */
    private fun updateContentHeight() {
        val dragViewHeight = dragableLinearLayout.dragView.height
        val titleHeight = findViewById<TextView>(R.id.folder_list_title).height
        val recyclerViewHeight = mContext.resources.getDimensionPixelOffset(R.dimen.folder_list_recyclerview_height)
        val encryptedLayoutHeight = mContext.resources.getDimensionPixelOffset(R.dimen.encrypted_layout_height)
        val recentDeleteHeight = mContext.resources.getDimensionPixelOffset(R.dimen.recently_delete_layout_height)
        val contentHeight = dragViewHeight + titleHeight + recyclerViewHeight + encryptedLayoutHeight + recentDeleteHeight
        panelHeight = panelView?.height ?: 0
        // A height of 0 (panel not measured) or one of at least the content height leaves the grid
        // unchanged.
        if (panelHeight in 1..(contentHeight - 1)) {
            val recyclerViewAdjHeight = panelHeight - dragViewHeight - titleHeight - encryptedLayoutHeight - recentDeleteHeight
            findViewById<COUIRecyclerView>(R.id.folders_recyclerView).layoutParams.height = recyclerViewAdjHeight
            mAdapter.notifyDataSetChanged()
            Loggers.DEFAULT.i(TAG, "adjustHeight=$recyclerViewAdjHeight")
        }
        Loggers.DEFAULT.i(TAG, "onGlobalLayout panelHeight=$panelHeight,contentHeight=$contentHeight,titleHeight= $titleHeight,dragViewHeight=$dragViewHeight")
    }

    private fun updateFolders(data: List<FolderItem>) {
        // Reports the list size minus one.
        StatisticsUtils.setEventFolderNum(context, data.size - 1)
        // When the stored folder is gone from the list and is not a pseudo-folder, the first item
        // is highlighted instead; with an empty list this branch skips the refresh.
        if (mCurrentFolder != null && data.none {
                it.guid == mCurrentFolder?.guid
            } && !(isEncryptedFolder(mCurrentFolder) || isRecentlyDeleteFolder(mCurrentFolder))) {
            if (data.isNotEmpty()) {
                val firstItem = data.first()
                mAdapter.refresh(data, firstItem.parseToFolderInfo(firstItem))
            }
        } else {
            mAdapter.refresh(data, mCurrentFolder)
        }
        // With no current folder yet, the first item is reported, and nothing else runs.
        if (data.isNotEmpty() && mCurrentFolder == null) {
            changeFolder(data[0].parseToFolderInfo(data[0]), dismiss = false)
            return
        }
        if (data.isEmpty()) return
        mCurrentFolder?.let {
            // Pseudo-folders and the all-notebook folder are kept even though they are not in the
            // list.
            if (isEncryptedFolder(it) || isAllNotebookFolder(it) || isRecentlyDeleteFolder(it)) {
                return
            }
            val folder = data.find { folderInfo ->
                folderInfo.guid == it.guid
            }
            // A vanished folder falls back to the first item; a found entry that is not equal to
            // the current folder is reported again from the new list.
            if (folder == null) {
                changeFolder(data[0].parseToFolderInfo(data[0]), dismiss = false)
            } else if (folder != it) {
                changeFolder(folder.parseToFolderInfo(folder), dismiss = false)
            }
        }
    }

    /**
     * Called by the host after a change, so the two row highlights match the new folder.
     */
    fun currentFolderChanged(folderInfo: FolderInfo) {
        mCurrentFolder = folderInfo
        findViewById<LinearLayout>(R.id.encrypted_layout).isSelected = isEncryptedFolder(folderInfo)
        findViewById<LinearLayout>(R.id.drawer_recently_delete).isSelected = isRecentlyDeleteFolder(folderInfo)
    }

    /**
     * Cancels any deferred refresh so it can't run after closing; dismissCallBack runs after
     * super.dismiss.
     */
    override fun dismiss() {
        AppExecutors.getInstance().mainThread().remove(mNotifyAdapterDelayRunnable)
        findViewById<COUIRecyclerView>(R.id.folders_recyclerView).isFocusable = false
        super.dismiss()
        dismissCallBack?.invoke()
    }

    /**
     * Entry point for new folder lists; the refresh may be deferred by internalUpdateFolders.
     */
    fun folderListChanged(folders: List<FolderItem>) {
        mFolders = folders
        internalUpdateFolders()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        COUIThemeOverlay.getInstance().applyThemeOverlays(context)
        // The layout is set before initView, whose findViewById calls need it.
        setContentView(R.layout.dialog_folder_list)
        super.onCreate(savedInstanceState)
        // Any finger lift outside the panel closes it, and the listener consumes all outside
        // touches.
        window?.findViewById<View>(R.id.panel_outside)?.setOnTouchListener(object :
            View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_UP -> {
                        dismiss()
                    }
                }
                return true
            }
        })
        initView()
        val bottomSheetBehavior = behavior
        if (bottomSheetBehavior is COUIBottomSheetBehavior) {
            bottomSheetBehavior.addBottomSheetCallback(object : COUIBottomSheetBehavior.COUIBottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Dragging the sheet to hidden goes through dismiss, so the cleanup and
                    // dismissCallBack still run.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    Loggers.DEFAULT.i(TAG, "COUIBottomSheetCallback onSlide")
                }
            })
        }

    }

    override fun onStart() {
        super.onStart()
        Loggers.DEFAULT.i(TAG, "---onStart---")
        // Reruns the height fit only after a first measurement exists and the panel height has
        // changed, such as after a resize.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val height = panelView?.height ?: 0
            if (height > 0 && panelHeight > 0 && height != panelHeight) {
                updateContentHeight()
            }
        }
        panelView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * A new listener is made on each onStart, so the one added there is removed here.
     */
    override fun onStop() {
        super.onStop()
        Loggers.DEFAULT.i(TAG, "---onStop---")
        if (globalLayoutListener != null) {
            panelView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * Marks the encrypted row, clears the deleted row, and reports the encrypted folder without
     * closing.
     */
    fun processEncryptResult() {
        findViewById<LinearLayout>(R.id.encrypted_layout).isSelected = true
        findViewById<LinearLayout>(R.id.drawer_recently_delete).isSelected = false
        changeFolder(mEncryptedFolder, dismiss = false)
        mAdapter.notifyDataSetChanged()
    }

    fun recentDeleteFolderChanged(count: Int){
        findViewById<TextView>(R.id.drawer_recently_delete_count).text = count.toString()
    }

    /**
     * A sheet left in the hidden state is set to expanded before it is shown again; the grid
     * regains the focusability that dismiss removed.
     */
    override fun show() {
        mIsShowing = true
        val bottomSheetBehavior = behavior
        if (bottomSheetBehavior is COUIBottomSheetBehavior<*> && bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setPanelState(BottomSheetBehavior.STATE_EXPANDED)
        }
        super.show()
        findViewById<COUIRecyclerView>(R.id.folders_recyclerView).isFocusable = true
    }
}
