package com.nearme.note.activity.list

import androidx.fragment.app.DialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment

/** A folder panel shown in a bottom sheet; [dismissCallback] tells its host that the panel closed. */
open class BaseFolderPanelFragment : COUIPanelFragment() {

    var dismissCallback: (() -> Unit)? = null

    /** Closes the sheet that holds this panel. */
    fun dismissPanel() {
        (parentFragment as? DialogFragment)?.dismiss()
        // Called even when there is no DialogFragment parent, so the host always hears of the
        // close.
        dismissCallback?.invoke()
    }
}
