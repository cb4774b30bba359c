/*
 * Swaps the cover paint edit fragment for a new `WVNoteViewEditFragment` in the same fragment
 * manager. The new fragment carries over the old one's search list, search attachment id, detail
 * type, audio uuid, paint type and all of its arguments. The note is added to those arguments, and
 * the new fragment is flagged to parse the note and show the cover loading view.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.coloros.note.R
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.model.RichNoteWithAttachments

class ReplaceEditFragmentRunnable(
    private val fragment: WVNoteViewEditFragmentCoverPaint,
    private val note: RichNoteWithAttachments
) : Runnable {
    override fun run() {
        // The fragment tagged as cover paint is removed in its own transaction before the replace
        // transaction. `commitAllowingStateLoss` lets both commits go through even after the host
        // has saved its state.
        val fragmentByTagCoverPaint: Fragment? = fragment.parentFragmentManager.findFragmentByTag("WVNoteViewEditFragmentCoverPaint")
        if (fragmentByTagCoverPaint != null) {
            fragment.parentFragmentManager.beginTransaction().remove(fragmentByTagCoverPaint).commitAllowingStateLoss()
        }
        val newInstanceCoverPaint: WVNoteViewEditFragment =
            WVNoteViewEditFragment.newInstance(
                searchList = ArrayList(fragment.searchList),
                searchAttachmentId = fragment.searchAttachmentId,
                noteDetailType = fragment.mNoteDetailType,
                audioUuid = fragment.audioPlayViewModel.uuid,
                checkPaintType = WVNoteViewEditFragmentCoverPaint.checkPaintType
            )
        newInstanceCoverPaint.needParseNote = true
        newInstanceCoverPaint.showCoverLoading = true
        // The note is first written into the old fragment's arguments, then every old argument is
        // copied into the new fragment's. Keys present in both end up with the old fragment's
        // values. The copy is skipped if either bundle is null.
        fragment.arguments?.putParcelable("note", note)
        val arguments: Bundle? = fragment.arguments
        if (arguments != null) {
            val arguments1: Bundle? = newInstanceCoverPaint.arguments
            if (arguments1 != null) {
                arguments1.putAll(arguments)
            }
        }
        // The container is `R.id.content` in two-pane layout and `R.id.fragment_container`
        // otherwise. The new fragment is added under the tag "WVNoteViewEditFragment".
        fragment.parentFragmentManager.beginTransaction().replace(
            if (fragment.twoPane) R.id.content else R.id.fragment_container,
            newInstanceCoverPaint, "WVNoteViewEditFragment"
        ).commitAllowingStateLoss()
    }
}
