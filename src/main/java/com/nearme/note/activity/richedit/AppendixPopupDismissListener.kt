/*
 * Runs when the attachment popup closes: if the shared doc-scan flag is set it starts the
 * fragment's doc scan, then deselects the photo button.
 */
package com.nearme.note.activity.richedit

import android.widget.PopupWindow
import com.oplus.note.logger.NoteLogger
import kotlin.jvm.internal.Ref

class AppendixPopupDismissListener(
    private val isDocScan: Ref.BooleanRef,
    private val fragment: NoteViewEditFragment,
    private val inZoomWindow: Boolean
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        if (isDocScan.element) {
            this.fragment.doDocScan(
                inZoomWindow
            )
            // Resetting the shared flag stops a later dismiss from starting another scan.
            isDocScan.element = false
        }
        NoteLogger.logger.debug("NoteViewEditFragment", "onDismiss  false")
        this.fragment.getPhotoBtnView(false)?.isSelected = false
    }
}
