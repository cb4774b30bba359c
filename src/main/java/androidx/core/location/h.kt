/*
 * Runs one of four deferred actions picked by a; the toolbar branch reads its container's width
 * when run executes, so the padding follows the size at that moment.
 */
package androidx.core.location

import android.content.Context
import android.graphics.RectF

import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController

import com.oplus.richtext.editor.utils.ToolbarPaneUtils
import com.oplus.richtext.editor.view.toolbar.view.TraditionToolbarView
import com.valberen.vfxsdk.doodleengine.galnolia.span.SpannedEditViewModel
import com.valberen.vfxsdk.doodleengine.util.dp2px
import com.valberen.vfxsdk.doodleengine.util.px2dp

// Runs one of several small tasks on [b] and [c], chosen by [a].
class h(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int) : Runnable {

    /**
     * Any a other than 0 to 2 updates the rect on the edit view model.
     */
    override fun run() {
        when (this.a) {
            0 -> if ((this.b as LocationManagerCompat.f).a != null) {
                throw NullPointerException()
            }
            1 -> DefaultSpecialEffectsController.c(this.b as DefaultSpecialEffectsController, this.c as SpecialEffectsController.Operation)
            2 -> {
                // The width is converted to dp with c as the Context, while the padding is
                // converted with the view's own context.
                val traditionToolbarView = this.b as TraditionToolbarView
                // Wide layouts get an 86dp side padding.
                val padding = if (ToolbarPaneUtils.isWideLayout(px2dp(this.c as Context, traditionToolbarView.toolbarContainer.width))) dp2px(traditionToolbarView.context, 86.0f) else 0
                // Top and bottom padding are set to 0, dropping any earlier vertical padding.
                traditionToolbarView.toolbarContainer.setPadding(padding, 0, padding, 0)
            }
            else -> SpannedEditViewModel.onRectUpdated(this.b as SpannedEditViewModel, this.c as RectF)
        }
    }
}
