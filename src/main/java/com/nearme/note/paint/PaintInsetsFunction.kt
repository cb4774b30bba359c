/*
 * Serves two inset-related callbacks, chosen by kind. Kind 0 forwards an Int and a Boolean to
 * PaintFragment. Any other kind treats the target as a TableToolPanel and sets its bottom padding
 * to the navigation bar inset.
 */
package com.nearme.note.paint

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelStoreOwner
import com.oplus.richtext.editor.view.toolbar.editor.TableToolPanel

/**
 * Two-argument callback that runs one of several actions, chosen by [kind].
 */
class PaintInsetsFunction(
    @JvmField val target: ViewModelStoreOwner,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> return PaintFragment.onBottomSpaceChanged(target as PaintFragment, first as Int, second as Boolean)
            else -> {
                val view: View = target as TableToolPanel
                first as View
                val inset = second as WindowInsetsCompat
                val insets: Insets = inset.getInsets(WindowInsetsCompat.Type.navigationBars())
                val bottom = insets.bottom
                // Only the bottom padding changes, so the panel's content stays above the
                // navigation bar while its left, top and right padding are kept.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
                return Unit
            }
        }
    }
}
