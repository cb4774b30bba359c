/*
 * Sends a dialog dismissal to one of two owners. Kind 0 passes the dialog to NewPaintFragment's
 * handler. Any other kind tells an AiAskPanelController that its panel closed, without using the
 * dialog.
 */
package com.nearme.note.paint

import android.content.DialogInterface
import com.oplus.support.dmp.aiask.panel.AiAskPanelController

/**
 * Dismiss listener that runs one of several actions, chosen by [kind].
 */
class PaintDismissListener(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            0 -> NewPaintFragment.onDialogDismissed(target as NewPaintFragment, dialog)
            else -> {
                val controller = target as AiAskPanelController
                controller.onPanelDismissed()
            }
        }
    }
}
