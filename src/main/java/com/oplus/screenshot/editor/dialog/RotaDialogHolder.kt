package com.oplus.screenshot.editor.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.oplus.screenshot.editor.R

/** The editor's "saving" dialog, a spinner shown while a slow save runs. */
class RotaDialogHolder {
    var dialog: Dialog? = null
        private set

    fun showRotaDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing || dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.editor_saving)
            .setView(ProgressBar(activity))
            .setCancelable(false)
            .show()
    }

    /** Closes the dialog. */
    fun reset() {
        dialog?.dismiss()
        dialog = null
    }

    fun release() = reset()
}
