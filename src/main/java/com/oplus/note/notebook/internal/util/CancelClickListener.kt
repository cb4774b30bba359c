package com.oplus.note.notebook.internal.util

import android.content.DialogInterface

/** The cancel button of the notebook panel's dialogs: closes the dialog, nothing else. */
class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
