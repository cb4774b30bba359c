/*
 * Sets up the folder panel's grid after a layout pass, when the panel width is known. The width
 * gives the side padding and the column count. These drive a spacing decoration that shares the
 * adapter's list. A grid layout manager lets headers and footers span the full row, and the
 * fragment's adapter is attached last.
 */
package com.nearme.note.activity.list

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import com.nearme.note.LogHelper
import com.nearme.note.activity.list.entity.NoteBookDecoration
import com.nearme.note.util.FolderListHelper
import com.oplus.note.databinding.FolderPanelBinding
import com.oplus.note.logger.NoteLogger

internal class PanelLayoutListener(
    private val binding: FolderPanelBinding,
    private val panelView: View?,
    private val fragment: ChooseFolderPanelFragment
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregisters itself first so the setup runs once per registration; otherwise each later
        // layout pass would stack another decoration.
        binding.rvFolderPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // A missing panel view gives width 0, which then goes to the padding and span helpers.
        val panelWidth = panelView?.width ?: 0
        LogHelper.log(
            "initView viewTreeObserver panelWidth=",
            panelWidth,
            NoteLogger.DEFAULT,
            "ChooseFolderPanelFragment"
        )
        fragment.updateRecyclerViewHeight()
        val spacing =
            FolderListHelper.getGridLeftRightPadding(binding.rvFolderPanel.context, panelWidth)
        // Columns are counted from the width inside both paddings: width 1000 with padding 40
        // leaves 920.
        val spanCount = FolderListHelper.getGridSpanCount(
            binding.rvFolderPanel.context,
            panelWidth - spacing * 2
        )
        // An operate type of 0 is passed to the decoration as default mode.
        val isDefaultMode =
            fragment.notebookViewModel.getOperateType() == 0
        val headerCount: Int = fragment.mAdapter.headerCount
        val noteBookDecoration =
            NoteBookDecoration(panelWidth, spacing, spanCount, headerCount, isDefaultMode)
        noteBookDecoration.mList = fragment.mAdapter.listData
        binding.rvFolderPanel.addItemDecoration(noteBookDecoration)
        val manager = GridLayoutManager(binding.rvFolderPanel.context, spanCount)
        // Header and footer positions fill every column, and each other item takes one cell.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (fragment.mAdapter.isHeaderView(position)
                    || fragment.mAdapter.isFooterView(position)
                ) {
                    manager.spanCount
                } else {
                    1
                }
            }
        }
        binding.rvFolderPanel.layoutManager = manager
        binding.rvFolderPanel.adapter = fragment.mAdapter
    }
}
