/*
 * Passes window inset changes seen on a PaintView to the fragment, which does the handling; the
 * base WindowInsetsCallback is bound to that view.
 */
package com.nearme.note.paint

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.oplus.note.edgeToEdge.WindowInsetsCallback
import com.valberen.vfxsdk.doodleengine.PaintView

class HandPaintNoteFragmentInsetsCallback(
    view: PaintView,
    private val fragment: HandPaintNoteFragment
) : WindowInsetsCallback(view) {
    override fun onApplyInsets(v: View, insets: WindowInsetsCompat) {
        fragment.handleWindowInsetsChange(insets)
    }
}
