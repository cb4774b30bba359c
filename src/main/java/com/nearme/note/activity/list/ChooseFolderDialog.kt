/*
 * A bottom-sheet dialog that shows folders in a grid and reports the one the user picks. onCreate
 * applies the theme overlay, inflates the layout, wires outside-touch and hide-to-dismiss
 * handling, then calls initViews. The grid's span count, padding, decoration and height are set
 * only once the first layout pass gives the panel a real size. Tapping the first grid position
 * opens the notebook activity with mRequestCode. Any other tap turns the adapter item into a
 * FolderInfo and passes it to the listener, unless it repeats the current folder outside multi
 * mode.
 */
package com.nearme.note.activity.list

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nearme.note.activity.list.entity.FoldItemDecoration
import com.nearme.note.activity.list.entity.FolderItem
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.FolderUtil
import com.nearme.note.util.FolderListHelper
import com.oplus.note.R
import com.oplus.note.logger.AppLogger

/**
 * mCurrentFolder is the folder a pick is compared against. fragment, when given, is used in place
 * of activity to launch the notebook screen. isMultiMode turns off the same-folder check.
 */
@Deprecated("")
class ChooseFolderDialog(
    var activity: Activity,
    mTheme: Int,
    private val mCurrentFolder: FolderInfo,
    private val mFolders: List<FolderItem>,
    private val mRequestCode: Int,
    private val fragment: Fragment? = null,
    private val isMultiMode: Boolean = false
) : COUIBottomSheetDialog(activity, mTheme) {

    companion object {
        const val TAG = "ChooseFolderDialog"
    }

    private var panelView: View? = null
    /**
     * Stable ids let the grid keep each item's view across the notifyDataSetChanged calls made
     * after a pick or a height change.
     */
    private val mAdapter = FolderListAdapter(activity).apply { setHasStableIds(true) }

    interface ChangeFolderListener {
        fun onFolderChanged(folderInfo: FolderInfo)
    }

    private var mChangeFolderListener: ChangeFolderListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The overlay is applied to the context before setContentView, so the views inflated from
        // dialog_folder_list use the overlaid theme.
        COUIThemeOverlay.getInstance().applyThemeOverlays(context)
        setContentView(R.layout.dialog_folder_list)
        super.onCreate(savedInstanceState)
        // Every touch on the outside area is consumed by returning true, and only ACTION_UP
        // dismisses the dialog.
        window?.findViewById<View>(R.id.panel_outside)?.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    dismiss()
                }
            }
            true
        }
        initViews()
        val toBs = behavior
        // The callback is added only when the behavior is a COUIBottomSheetBehavior. Dragging the
        // sheet to STATE_HIDDEN then closes the dialog.
        if (toBs is COUIBottomSheetBehavior<*>) {
            toBs.addBottomSheetCallback(object : COUIBottomSheetBehavior.COUIBottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    AppLogger.BASIC.d(TAG, "COUIBottomSheetCallback onSlide")
                }
            })
        }
    }

    /**
     * With the default isInitchangeFolder of true, the dialog is dismissed before the check. So
     * even a pick that changes nothing still closes it.
     */
    private fun changeFolder(info: FolderInfo, isInitchangeFolder: Boolean = true) {
        if (isInitchangeFolder) {
            dismiss()
        }
        // Outside multi mode, a folder whose guid, name and cover all match the current folder is
        // dropped without notifying. In multi mode every pick is reported.
        if (!isMultiMode && TextUtils.equals(info.guid, mCurrentFolder.guid) && TextUtils.equals(info.name, mCurrentFolder.name) && TextUtils.equals(info.cover, mCurrentFolder.cover)) return
        AppLogger.BASIC.d(TAG, "Folder changed, guid:${info.guid}")
        // If no listener was set, the pick is silently lost.
        mChangeFolderListener?.onFolderChanged(info)
    }

    private fun initViews() {
        findViewById<LinearLayout>(R.id.encrypted_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.drawer_recently_delete).visibility = View.GONE
        // Returning true consumes every touch that reaches the container itself.
        findViewById<LinearLayout>(R.id.folder_list_container).setOnTouchListener { _, _ -> true }
        findViewById<TextView>(R.id.folder_list_title).setText(R.string.note_move_to_folder)
        window?.run { panelView = findViewById<View>(com.nearme.note.R.id.design_bottom_sheet) }
        val folderTitle = findViewById<TextView>(R.id.folder_list_title)
        // The grid is set up here because the panel has no width or height until it is laid out.
        // The listener removes itself first, so it runs only once.
        folderTitle.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<TextView>(R.id.folder_list_title).viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                // A missing panel gives 0, which is passed as the width to the FolderListHelper
                // calls.
                val panelWidth = panelView?.width ?: 0
                val spanCount = FolderListHelper.getGridSpanCount(panelWidth)
                val leftRightPadding = FolderListHelper.getGridLeftRightPadding(panelWidth)
                val folderRecyclerView = findViewById<COUIRecyclerView>(R.id.folders_recyclerView)
                folderRecyclerView.setPadding(
                    leftRightPadding, folderRecyclerView.paddingTop,
                    leftRightPadding, folderRecyclerView.paddingBottom
                )
                folderRecyclerView.addItemDecoration(
                    FoldItemDecoration(
                        panelWidth,
                        leftRightPadding,
                        spanCount
                    )
                )
                folderRecyclerView.layoutManager =
                    GridLayoutManager(folderRecyclerView.context, spanCount)
                folderRecyclerView.adapter = mAdapter
                val horizontalHandleHeight = dragableLinearLayout.dragView.height
                val titleHeight = findViewById<TextView>(R.id.folder_list_title).height
                val contentHeight =
                    (horizontalHandleHeight + titleHeight + activity.resources.getDimensionPixelOffset(
                        R.dimen.folder_list_recyclerview_height
                    ))
                val panelHeight = panelView?.height ?: 0
                // Shrink the list when the panel is shorter than the full content
                if ((panelHeight in 1 until contentHeight)) {
                    val adjustHeight = panelHeight - horizontalHandleHeight - titleHeight
                    findViewById<COUIRecyclerView>(R.id.folders_recyclerView).layoutParams.height =
                        adjustHeight
                    mAdapter.notifyDataSetChanged()
                    AppLogger.BASIC.d(TAG, "adjustHeight=${adjustHeight}")
                }
                AppLogger.BASIC.d(
                    TAG,
                    "onGlobalLayout panelHeight=${panelHeight},contentHeight=${contentHeight},titleHeight= ${titleHeight},dragViewHeight=${horizontalHandleHeight}"
                )
            }
        })
        findViewById<COUIRecyclerView>(R.id.folders_recyclerView).addOnItemTouchListener(object :
            ItemClickHelper() {
            override fun onItemClick(holder: RecyclerView.Adapter<*>?, v: View, position: Int) {
                // Position 0 opens the notebook activity with empty arguments instead of choosing
                // a folder, and closes the dialog.
                if (position == 0) {
                    if (fragment != null) {
                        FolderUtil.startNoteBookActivity(fragment, 0, "", "", "", mRequestCode)
                    } else {
                        FolderUtil.startNoteBookActivity(this@ChooseFolderDialog.activity, 0, "", "", "", mRequestCode)
                    }
                    dismiss()
                    return
                }
                // Folder items are read at one less than the grid position, to allow for the entry
                // at position 0.
                val folderItem = mAdapter.getItem(position - 1)
                if (folderItem != null) {
                    changeFolder(folderItem.parseToFolderInfo(folderItem))
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        // The list is filled here, before the layout callback attaches mAdapter to the grid.
        mAdapter.refresh(mFolders, mCurrentFolder)
    }

    /**
     * Call this before the dialog can receive taps, or the first picks are not delivered.
     */
    fun setChangeFolderListener(listener: ChangeFolderListener) {
        mChangeFolderListener = listener
    }
}
