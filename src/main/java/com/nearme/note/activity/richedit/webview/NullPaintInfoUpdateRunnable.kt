/*
 * Runnable that clears the paint overlay when no paint info arrives. It hides the CoverPaintView,
 * resets the presenter and view visible rects and the loading and exit flags, and turns off the
 * undo manager. Then it runs resetAfterNullPaint on a background dispatcher.
 */
package com.nearme.note.activity.richedit.webview

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.PaintInfo
import com.oplus.richtext.editor.view.CoverPaintView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NullPaintInfoUpdateRunnable(
    private val fragment: WVNoteViewEditFragment,
    private val newPaintInfo: PaintInfo?,
    private val paintView: CoverPaintView,
) : Runnable {

    override fun run() {
        LoggerTags.appDefault.log(5, "WVNoteViewEditFragment", "newPaintInfo null update ${newPaintInfo?.attachId}")

        paintView.visibility = View.INVISIBLE

        // A pending click-on-space insertion is used only once: the flag is cleared before
        // insertNewPaint, so a later run does not insert again.
        if (fragment.insertByClickSpace) {
            fragment.insertByClickSpace = false
            fragment.insertNewPaint()
        }
        fragment.newPaintPresenter?.updatePaintVisibleRect(null)
        fragment.newPaintPresenter?.insertPainting = false
        fragment.newPaintPresenter?.loadCurrentPaint = false
        paintView.updatePaintVisibleRect(null, 0.0f, 0.0f, 0.0f, true)
        fragment.exitAndSavingPaint = false
        fragment.enablePaintUndoManager(false)

        // resetAfterNullPaint runs on Dispatchers.Default, off the main thread, after all the
        // synchronous resets above.
        fragment.lifecycleScope.launch(Dispatchers.Default) {
            resetAfterNullPaint(fragment)
        }
    }
}
