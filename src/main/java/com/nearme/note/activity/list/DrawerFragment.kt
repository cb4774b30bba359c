/*
 * Drives the navigation drawer, which shows note folders in a two-column grid plus fixed encrypted
 * and recently deleted entries, and writes the chosen folder into the shared view model's
 * mCurrentFolder. Folder lists reach it through observers that are attached only after
 * MigrateOldPackageManager reports that migration has finished. Each list lands in mFolders, and
 * internalUpdateFolders throttles redraws to one per DATA_SET_CHANGE_INTERVAL. updateFolders
 * refills the adapter and picks the first item when no folder is set or the current one is gone.
 * Every selection passes through changeFolder, and the encrypted entry is reached only after a
 * password screen returns RESULT_OK.
 */
package com.nearme.note.activity.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.cloud.logging.AppLogger
import com.coloros.note.R
import com.garberex.appcompat.dialog.app.COUIAlertDialog
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.nearme.note.MyApplication
import com.nearme.note.activity.list.entity.FolderItem
import com.nearme.note.activity.notebook.NoteBookData
import com.nearme.note.activity.richlist.RichNoteSharedViewModel
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.FolderUtil
import com.nearme.note.upgrade.MigrateOldPackageManager
import com.nearme.note.util.AppExecutors
import com.nearme.note.util.DialogUtils
import com.nearme.note.util.StatisticsUtils
import com.nearme.note.view.AllNoteActivity
import com.nearme.note.view.PressFeedbackHelper

class DrawerFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment and the observers attached in MigrateFinishListener
     * share the same mCurrentFolder and folder lists.
     */
    internal val mNoteSharedViewModel by activityViewModels<RichNoteSharedViewModel>()

    internal val mAdapter: FolderAdapter = FolderAdapter().apply { setHasStableIds(true) }

    /**
     * Built on first access by FolderInfoFactory, which needs the application context for the
     * name; later accesses reuse that instance.
     */
    private val mEncryptedFolder = lazy(FolderInfoFactory.ENCRYPTED)
    internal val mRecentDeleteFolder = lazy(FolderInfoFactory.RECENT_DELETE)

    /**
     * Latest list delivered by FolderListObserver. It is read when an update actually runs, so a
     * delayed run shows the newest list rather than the one that queued it.
     */
    internal var mFolders: List<FolderItem> = ArrayList()

    /**
     * Kept so onMultiWindowModeChanged can dismiss a delete confirmation that is still showing.
     */
    private var mDeleteDialog: COUIAlertDialog? = null

    /**
     * elapsedRealtime of the last immediate update; starting at 0 makes the first call update at
     * once.
     */
    private var mLastUpdateFoldersTime = 0L
    private var mPendingUpdateFolders = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The folder, count and current-folder observers are attached only from
        // MigrateFinishListener.onFinished, so nothing feeds the drawer before migration ends.
        MigrateOldPackageManager.addOnMigrateFinishedListenerWithDialog(null, MigrateFinishListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131493004, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true for every touch stops taps on empty drawer space from reaching views
        // under the drawer.
        requireView().findViewById<ConstraintLayout>(R.id.drawer_container).setOnTouchListener(
            ConsumeTouchListener.CONSUME_TOUCH
        )
        // Action codes 0, 1 and 2 select the create, encrypted and recently deleted branches in
        // NavClickListener.onClick.
        requireView().findViewById<ImageView>(R.id.drawer_create).setOnClickListener(
            NavClickListener(
                0,
                this
            )
        )
        requireView().findViewById<TextView>(R.id.drawer_encrypted).setOnClickListener(
            NavClickListener(
                1,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.drawer_recently_delete).setOnClickListener(
            NavClickListener(2, this)
        )
        requireView().findViewById<COUIRecyclerView>(R.id.drawer_folders).apply {
            layoutManager = GridLayoutManager(this@DrawerFragment.context, 2)
            adapter = mAdapter
        }.addOnItemTouchListener(object : ItemClickHelper() {
            override fun onItemClick(adapter: RecyclerView.Adapter<*>, view: View, position: Int) {
                // A grid pick replaces either fixed entry, so both highlights are cleared before
                // switching.
                requireView().findViewById<TextView>(R.id.drawer_encrypted).isSelected = false
                requireView().findViewById<LinearLayout>(R.id.drawer_recently_delete).isSelected =
                    false

                // getItem yields null for a position outside items, for example after the list
                // shrank, and the click is then ignored.
                val item = mAdapter.getItem(position)
                if (null == item) {
                    return
                }
                changeFolder(item.parseToFolderInfo(item))
                // Rebinds every card so selectedMark follows the guid just written to
                // mCurrentFolder.
                mAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(
                adapter: RecyclerView.Adapter<*>,
                view: View,
                position: Int,
                x: Float,
                y: Float
            ) {
                super.onItemLongClick(adapter, view, position, x, y)
                val context = activity
                if (null == context) {
                    return
                }
                // When AllNoteActivity.checkSelfPermission returns false, no menu is shown.
                if ((activity is AllNoteActivity) && !(activity as AllNoteActivity).checkSelfPermission()) {
                    return
                }

                val item = mAdapter.getItem(position) ?: return
                showLongClickPopupWindow(
                    context,
                    view,
                    item.parseToFolderInfo(item),
                    x.toInt(),
                    y.toInt()
                )
            }
        })
    }

    override fun onDestroy() {
        // Removes any queued refresh so it cannot touch the adapter after the fragment is
        // destroyed.
        AppExecutors.getInstance().mainThread().remove(mNotifyAdapterDelayRunnable)
        super.onDestroy()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // Dismisses a delete confirmation from the long-press menu when the window mode changes.
        DialogUtils.safeDismissDialog(mDeleteDialog)
    }

    private fun showLongClickPopupWindow(
        context: Activity, view: View, info: FolderInfo, touchX: Int, touchY: Int
    ) {
        // Edit is always at position 0, and delete is added at position 1 only when
        // isAllNotebookFolder is false, so positions line up with EDIT_FOLDER_INDEX and
        // DELETE_FOLDER_INDEX.
        val items = ArrayList<PopupListItem>().apply {
            add(PopupListItem(context.getString(2131755676), true))
            if (!isAllNotebookFolder(info)) {
                add(PopupListItem(context.getString(2131755192), true))
            }
        }
        val popupWindow = COUIPopupListWindow(context)
        popupWindow.setItemList(items)
        popupWindow.setDismissTouchOutside(true)
        popupWindow.setOnItemClickListener { _, _, position, _ ->
            val item = items[position]
            if (item.isEnable) {
                popupWindow.dismiss()
            }
            when (position) {
                EDIT_FOLDER_INDEX -> {

                    // A cover is written into info before launching, so the editor never receives
                    // an empty cover for this folder.
                    if (isAllNotebookFolder(info) && TextUtils.isEmpty(info.cover)) {
                        info.cover = NoteBookData.IMG_COVER_1
                    }
                    FolderUtil.startNoteBookActivity(
                        context, 0,
                        info.name, info.guid, info.cover, REQUEST_CODE_RENAME_FOLDER
                    )
                }

                DELETE_FOLDER_INDEX -> {
                    // The dialog is stored in mDeleteDialog so a window-mode change can dismiss
                    // it; the list holds only this folder's guid.
                    mDeleteDialog = FolderUtil.getInstance().getDeleteFolderDialog(
                        this@DrawerFragment.context, listOf(info.guid), null
                    )
                }
            }
        }
        // Offsets come from the touch point and the pressed card's size: a touch at (40, 30) on a
        // 300 by 120 card gives -40, -30, -260, -90.
        popupWindow.setOffset(
            -touchX,
            -touchY,
            touchX - view.width,
            touchY - view.height
        )
        popupWindow.show(view)
    }

    /**
     * Supplies the lazy initializers for the two fixed folders. The private constructor limits it
     * to the ENCRYPTED and RECENT_DELETE instances, which are kinds 0 and 1.
     */
    private class FolderInfoFactory private constructor(
        private val kind: Int
    ) : Function0<FolderInfo> {

        /**
         * Each call builds a new FolderInfo with a name from resources and the fixed guid for its
         * kind.
         */
        override fun invoke(): FolderInfo {
            return when (kind) {
                0 -> FolderInfo().apply {
                    name = MyApplication.getAppContext().getString(2131755293)
                    guid = FolderInfo.FOLDER_GUID_ENCRYPTED
                }

                1 -> FolderInfo().apply {
                    name = MyApplication.getAppContext()
                        .getString(2131755520)
                    guid = FolderInfo.FOLDER_GUID_RECENT_DELETE
                }

                else -> throw NullPointerException()
            }
        }

        companion object {
            val ENCRYPTED = FolderInfoFactory(0)
            val RECENT_DELETE = FolderInfoFactory(1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000 is the request code used when opening the privacy password screen
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            // The drawer switches only after a successful password check: encrypted is
            // highlighted, recently deleted is cleared, and the grid rebinds against the new
            // folder.
            requireView().findViewById<TextView>(R.id.drawer_encrypted).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.drawer_recently_delete).isSelected = false
            changeFolder(mEncryptedFolder.value)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun isAllNotebookFolder(info: FolderInfo): Boolean {
        // guid of the folder that holds all notes
        return "00000000_0000_0000_0000_000000000000" == info.guid
    }

    internal fun isEncryptedFolder(info: FolderInfo): Boolean {
        return FolderInfo.FOLDER_GUID_ENCRYPTED == info.guid
    }

    internal fun isRecentlyDeleteFolder(info: FolderInfo): Boolean {
        return FolderInfo.FOLDER_GUID_RECENT_DELETE == info.guid
    }

    private fun updateFolders(list: List<FolderItem>) {
        // Reports the list size minus one to statistics, for example 4 for five items.
        StatisticsUtils.setEventFolderNum(context, list.size - 1)
        mAdapter.apply {
            // The adapter's items are replaced wholesale and every card rebinds.
            items.clear()
            items.addAll(list)
        }.notifyDataSetChanged()
        // An empty list leaves mCurrentFolder untouched.
        if (list.isNotEmpty()) {
            val value = mNoteSharedViewModel.mCurrentFolder.value
            if (null == value) {
                // No folder has been chosen yet, so the first item becomes current without closing
                // the drawer.
                changeFolder(list[0].parseToFolderInfo(list[0]), false)
                return
            }
            // These selections do not come from the grid, so a list refresh must not replace them.
            if (isAllNotebookFolder(value) ||
                isEncryptedFolder(value) ||
                isRecentlyDeleteFolder(value)
            ) {
                return
            }
            // Matching is by guid, so a renamed folder still matches. A folder no longer in the
            // list falls back to the first item.
            val newValue =
                list.firstOrNull({ it.guid == value.guid })
            if (null == newValue) {
                changeFolder(list[0].parseToFolderInfo(list[0]), false)
                return
            }
            // changeFolder compares guid, name and cover, so re-applying an unchanged folder
            // writes nothing.
            if (newValue != value) {
                changeFolder(newValue.parseToFolderInfo(newValue), false)
            }
        }
    }

    /**
     * Every folder selection passes through here. Clicks and the password result use the default
     * closeDrawer of true, while list refreshes pass false.
     */
    fun changeFolder(folderInfo: FolderInfo, closeDrawer: Boolean = true) {
        if (closeDrawer) {
            closeDrawer()
        }
        val newValue = mNoteSharedViewModel.mCurrentFolder
        // TextUtils.equals treats two nulls as equal. With no current folder, the value side is
        // null, so any folder with a guid is written. Same guid A with a new name is also written.
        val doNotNeedChange =
            TextUtils.equals(folderInfo.guid, newValue.value?.guid) &&
                TextUtils.equals(folderInfo.name, newValue.value?.name) &&
                TextUtils.equals(folderInfo.cover, newValue.value?.cover)
        // Skipping an unchanged write keeps mCurrentFolder's observers from being notified again;
        // the drawer may already have been closed above.
        if (doNotNeedChange) return
        AppLogger.BASIC.d(TAG, "Folder changed, name:" + folderInfo.name + " , guid:" + folderInfo.guid)
        mNoteSharedViewModel.mCurrentFolder.value = folderInfo
    }

    /**
     * Only an AllNoteActivity host closes the drawer; under any other host this does nothing.
     */
    internal fun closeDrawer() {
        val activity = activity
        if (activity is AllNoteActivity) {
            activity.closeDrawerDelay()
        }
    }

    /**
     * If at least DATA_SET_CHANGE_INTERVAL ms have passed since the last immediate update, the
     * refresh runs now; otherwise one delayed run is queued. Example: last update at 1000 and a
     * call at 1300 gives 300 < 500, so the refresh is queued; a call at 1600 would run at once.
     */
    internal fun internalUpdateFolders() {
        val now = SystemClock.elapsedRealtime()
        val timeDiff = now - mLastUpdateFoldersTime
        // Any queued run is dropped first, so a burst of calls leaves at most one pending, and an
        // immediate update cancels a stale one.
        AppExecutors.getInstance().mainThread().remove(mNotifyAdapterDelayRunnable)
        if (timeDiff >= DATA_SET_CHANGE_INTERVAL) {
            // Only the immediate path moves mLastUpdateFoldersTime.
            mLastUpdateFoldersTime = now
            updateFolders(mFolders)
            AppLogger.BASIC.d(TAG, "notifyDataSetChangedInterval : super.notifyDataSetChanged()")
        } else {
            AppExecutors.getInstance().mainThread().execute(mNotifyAdapterDelayRunnable, DATA_SET_CHANGE_INTERVAL)
        }
    }

    /**
     * Reads mFolders when it runs, not when it was queued.
     */
    private val mNotifyAdapterDelayRunnable = object : Runnable {
        override fun run() {
            AppLogger.BASIC.d(TAG,  "notifyDataSetChangedInterval  last: super.notifyDataSetChanged()")
            updateFolders(mFolders)
        }
    }

    inner class FolderAdapter : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

        val items = ArrayList<FolderItem>()

        /**
         * Any exception, such as one from an out-of-range position, yields null instead of
         * propagating; every caller skips on null.
         */
        fun getItem(position: Int): FolderItem? {
            return try {
                items[position]
            } catch (e: Exception) {
                null
            }
        }

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
                .inflate(2131493021, parent, false)
            return FolderViewHolder(inflater)
        }

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            getItem(position)?.let { folder ->
                if (folder.guid == "00000000_0000_0000_0000_000000000000") {
                    holder.nameText.text = resources.getString(2131755282)
                } else {
                    holder.nameText.text = folder.name
                }
                holder.countText.text = folder.noteCount.toString()
                // The mark follows mCurrentFolder's guid, so it moves only when the adapter
                // rebinds after a change.
                if (TextUtils.equals(
                        folder.guid,
                        mNoteSharedViewModel.mCurrentFolder.value?.guid
                    )
                ) {
                    holder.selectedMark.visibility = View.VISIBLE
                } else {
                    holder.selectedMark.visibility = View.GONE
                }
                // Cover priority: a named cover from extra first, then a separate image for the
                // same special guid, then another fallback image.
                val cover = folder.extra?.cover
                if (!TextUtils.isEmpty(cover)) {
                    holder.cover.setImageResource(
                        NoteBookData.getResIdByResName(
                            cover!!
                        )
                    )
                } else if (folder.guid == "00000000_0000_0000_0000_000000000000") {
                    holder.cover.setImageResource(2131231695)
                } else {
                    holder.cover.setImageResource(2131231705)
                }
            }
        }

        inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Views are looked up once per holder and reused on every bind.
             */
            val cover: DrawerCoverImageView = itemView.findViewById(R.id.image)

            val selectedMark: View = itemView.findViewById(R.id.selected)

            val nameText: TextView = itemView.findViewById(R.id.name)

            val countText: TextView = itemView.findViewById(R.id.count)

            val pressFeedbackHelper = PressFeedbackHelper(itemView)
            /**
             * Press feedback animates the view with id cover, starting from scale 1.
             */
            init {
                pressFeedbackHelper.setBaseScale(1f)
                pressFeedbackHelper.setAnimationTarget(itemView.findViewById(R.id.cover))
            }
        }
    }

    companion object {

        private const val TAG = "DrawerFragment"

        /**
         * Positions in the long-press popup list built in showLongClickPopupWindow.
         */
        const val EDIT_FOLDER_INDEX = 0
        const val DELETE_FOLDER_INDEX = 1
        /**
         * Milliseconds, compared with differences of SystemClock.elapsedRealtime.
         */
        private val DATA_SET_CHANGE_INTERVAL = 500L

        /**
         * Passed to FolderUtil.startNoteBookActivity when editing a folder;
         * REQUEST_CODE_CREATE_FOLDER is passed by NavClickListener when creating one.
         */
        const val REQUEST_CODE_RENAME_FOLDER = 1004

        const val REQUEST_CODE_CREATE_FOLDER = 1005
    }

}
