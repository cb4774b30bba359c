/*
 * One-shot layout listener that, after a width change, reapplies the scale to the edited item and
 * then refreshes the skin window for the current page. It unregisters itself on the first layout
 * pass and bails out if the fragment is no longer usable. If the edited item has no rect, it
 * scrolls to it and waits for the next layout, then restores by position instead of by rect.
 */
package com.nearme.note.paint

import android.util.Log
import android.view.View
import androidx.core.view.doOnNextLayout
import com.oplus.note.logger.LoggerTags

class HandPaintNoteFragmentSizeChangeListener(
    private val fragment: HandPaintNoteFragment,
    private val editPosition: Int,
    private val scale: Float,
    private val oldWidth: Int,
    private val newWidth: Int
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first so later layouts do not repeat the restore.
        view.removeOnLayoutChangeListener(this)
        val recycler = fragment.recyclerView ?: return
        if (!fragment.isAdded || fragment.isDetached || fragment.activity?.isFinishing == true) {
            LoggerTags.appDefault.log(
                Log.DEBUG,
                "HandPaintNoteFragment",
                "sizeChange doOnNextLayout skip isAdded=${fragment.isAdded} isDet=${fragment.isDetached} fin=${fragment.activity?.isFinishing}"
            )
            return
        }
        val rect = fragment.getItemRect(editPosition)
        // The state check is repeated inside the deferred block because the fragment may be gone
        // by the next layout.
        if (rect.isEmpty) {
            recycler.scrollToPosition(editPosition)
            recycler.doOnNextLayout {
                if (!fragment.isAdded || fragment.isDetached || fragment.activity?.isFinishing == true) {
                    LoggerTags.appDefault.log(
                        Log.DEBUG,
                        "HandPaintNoteFragment",
                        "sizeChange doOnNextLayout(inner) skip unavailable"
                    )
                    return@doOnNextLayout
                }
                fragment.performSizeChangeAndRestore(editPosition, scale, oldWidth, newWidth)
            }
        } else {
            fragment.performSizeChangeAndRestore(rect, scale, oldWidth, newWidth)
        }
        // Runs at once, even when the restore is still waiting for the next layout.
        fragment.skinWindow?.handleConfigurationChange(fragment.currentPageNumber)
    }
}
