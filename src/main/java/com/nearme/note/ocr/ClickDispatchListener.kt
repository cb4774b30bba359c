/*
 * Routes clicks from any view to one of four handlers, picked by kind, after casting target to
 * that handler's type.
 */
package com.nearme.note.ocr

import android.view.KeyEvent
import android.view.View
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarExtraPanel
import com.oplus.richtext.editor.view.toolbar.view.AigcTextToolbarView

/**
 * Shared click listener; [kind] selects which kind of [target] handles the click.
 */
class ClickDispatchListener(
    val target: KeyEvent.Callback,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0, 1 or 2 reaches the AIGC toolbar branch, which does nothing when
        // textToolbarWidget is null; a mismatched target type throws ClassCastException.
        when (kind) {
            0 -> OcrConverterActivity.handleViewClick(target as OcrConverterActivity, view)
            1 -> {
                val panel = target as RichTextToolPanel
                panel.showColorPickerPopup(panel.context, view)
            }
            2 -> (target as ToolbarExtraPanel).handlePanelClick()
            else -> (target as AigcTextToolbarView).textToolbarWidget?.replace()
        }
    }
}
