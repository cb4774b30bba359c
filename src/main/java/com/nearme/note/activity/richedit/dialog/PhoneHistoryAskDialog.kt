/*
 * Asks the user, in a bottom-anchored dialog, whether a note's call-text content should be shared
 * too, then runs the share. Each button writes its choice to the view model's addHistory flag,
 * dismisses the dialog and calls shareAction. shareAction then dispatches on ShareType to the
 * fragment's picture, text or document share. Both buttons lead to the same share and differ only
 * in the flag value.
 */
package com.nearme.note.activity.richedit.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.NoteViewEditFragment
import com.nearme.note.activity.richedit.NoteViewRichEditViewModel
import com.nearme.note.util.AlertDialogHelper
import com.oplus.cloud.R

object PhoneHistoryAskDialog {

    const val TEXT = "text"
    const val IMG = "img"
    const val DOC = "doc"

    enum class ShareType {
        IMG, TEXT, DOC
    }

    fun showHistoryAskDialog(
        fragment: NoteViewEditFragment,
        shareType: ShareType,
        mViewModel: NoteViewRichEditViewModel
    ): AlertDialog? {

        // Returns null and shows nothing when the fragment has no context, for example when it is
        // not attached, so callers must handle a missing dialog.
        val context = fragment.context ?: return null

        return COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_Bottom)
            .setMessage("当前笔记含有通话文本内容，是否一起分享")
            .setNeutralButton(
                MyApplication.appContext.getString(R.string.rich_note_share)
            ) { dialog, which ->
                shareWithHistory(mViewModel, fragment, shareType, dialog, which)
            }
            .setNegativeButton("不分享") { dialog, _ ->
                mViewModel.addHistory = false
                dialog.dismiss()
                shareAction(fragment, shareType)
            }
            .setWindowGravity(AlertDialogHelper.getBottomAlertDialogWindowGravity(context))
            .setWindowAnimStyle(AlertDialogHelper.getBottomAlertDialogWindowAnimStyle(context))
            .show()
    }

    private fun shareAction(viewFragment: NoteViewEditFragment, shareType: ShareType) {
        // The when covers every ShareType value, so adding a new type fails to compile until it is
        // handled here.
        when(shareType){
            ShareType.IMG -> viewFragment.doPictureShare()
            ShareType.TEXT -> viewFragment.doTextShare()
            ShareType.DOC -> viewFragment.doDocShare()
        }
    }

    private fun shareWithHistory(
        model: NoteViewRichEditViewModel,
        viewFragment: NoteViewEditFragment,
        shareType: ShareType,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        // The flag is set before shareAction runs, so the share starts only after the choice is
        // stored on the model.
        model.addHistory = true
        shareAction(viewFragment, shareType)
    }
}
