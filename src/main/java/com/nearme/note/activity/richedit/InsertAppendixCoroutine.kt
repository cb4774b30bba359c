/*
 * Handles one step of adding an attachment to the open note, chosen by step: 0 asks the fragment
 * to take a photo, 1 opens the album, 2 starts a scan or sets the flag, and 3 only sets the flag.
 * Steps 0 and 1 first wait 100 ms and hide the keyboard. They then stop with a toast if the image
 * limit is reached or a batch image insert is still running. The flag object is shared with
 * whoever built this object.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import android.view.View
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.entity.RichData
import com.nearme.note.activity.richedit.entity.reachImageLimit
import com.nearme.note.util.StatisticsUtils
import com.oplus.note.R
import com.oplus.note.logger.NoteLogger
import com.oplus.note.utils.ToastHelper
import com.oplus.richtext.editor.view.focus.FocusManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class InsertAppendixCoroutine(
    private val fragment: NoteViewEditFragment,
    private val step: Int,
    private val view: View,
    private val context: Context?,
    private val isZoomWindow: Boolean,
    private val flag: Ref.BooleanRef ) {

    suspend fun invoke() {
        // With no rich data, no step runs, including the ones that only set the flag.
        val richData = fragment.mViewModel.mRichData ?: return
        when (step) {
            0 -> {
                delay(100) // 0.1秒后再走后续的逻辑
                insertAfterDelayChain(richData)
            }
            1 -> {
                delay(100) // 0.1秒后再走后续的逻辑
                insertAfterDelayFirstBlock()
            }
            2 -> {
                // Prefer the Scanner when both Scanner and Doc_scan are supported.
                if (NoteViewEditFragment.supportScanner) {
                    fragment.doScan(isZoomWindow)
                }else if (NoteViewEditFragment.supportDocScan){
                    // Only doc scan is supported here, so no scan starts in this method; the
                    // shared flag records the request.
                    flag.element = true
                }else {
                    NoteLogger.defaultLogger.w("NoteViewEditFragment", "Scanner and doc_scan are both unsupported")
                }
            }
            3 -> {
                flag.element = true
            }
        }
    }

    private fun insertAfterDelayFirstBlock() {
        FocusManager.hideSoftInput(fragment.activity, view)
        val adapter = fragment.mAdapter
        if (adapter != null) {
            // Checks the adapter's copy of the data, not richData; missing adapter data counts as
            // under the limit.
            val isReach = adapter.mRichData?.let { it.reachImageLimit() } == true
            if (isReach) {
                fragment.mAdapter?.showToastNoteReachMaximumImageNumber()
                return
            }
        }
        // A count above zero means batch inserts are still running; with 2 pending, the loading
        // toast shows and the album stays closed.
        val insertImageCoroutines = fragment.insertBatchImageUtils.insertFinishAtomicInteger.get()
        if (insertImageCoroutines > 0) {
            // context must be non-null whenever this branch runs, or the !! throws.
            ToastHelper.showToast(context!!, R.string.skin_preview_loading) // 若当前正在插入图片，则提示并返回，不弹窗
            return
        }
        fragment.doOpenAlbum()
        // Statistics value 1 marks an album insert; the photo path logs 0.
        StatisticsUtils.setEventInsertPicture(MyApplication.appContext, 1)
    }

    private fun insertAfterDelayChain(richData: RichData) {
        FocusManager.hideSoftInput(fragment.activity, view)
        val adapter = fragment.mAdapter
        val isReachMaximumImageNumber = adapter?.mRichData?.reachImageLimit() == true
        if (isReachMaximumImageNumber) {
            fragment.mAdapter?.showToastNoteReachMaximumImageNumber()
        } else if (fragment.insertBatchImageUtils.insertFinishAtomicInteger.get() > 0) {
            ToastHelper.showToast(context!!, R.string.skin_preview_loading)
            // 若当前正在插入图片，则提示并返回，不弹窗
        } else if (fragment.isInMultiWindowMode) {
            fragment.enterViewMode()
            ToastHelper.showToast(
                context!!,
                R.string.take_photo_no_use_in_mutiwindow
            )
        } else if (isZoomWindow) {
            fragment.enterViewMode()
            ToastHelper.showToast(context!!, R.string.take_photo_no_use_in_zoomwindow)
        } else {
            fragment.doTakePhoto(richData.noteGuid)
            StatisticsUtils.setEventInsertPicture(MyApplication.appContext, 0)
        }
    }
}
