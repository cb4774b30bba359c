/*
 * Stand-in for the cloud-space pay SDK's upgrade dialog (outside code; package `upgrade` as the app
 * imports it). With no offer it tells why and answers unpaid ([callback] gets false when it closes).
 */
package upgrade

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class UpgradeDialogBuilder(val module: String) {
    var postBtnColor: Int = 0
    var callback: ((Boolean) -> Unit)? = null

    fun build(result: UpgradeInfoRequester.Result): DialogFragment = UpgradeDialog().also {
        it.message = result.error.errorMsg
        it.callback = callback
    }

    class UpgradeDialog : DialogFragment() {
        var message: String? = null
        var callback: ((Boolean) -> Unit)? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).create()

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            callback?.invoke(false)
        }
    }
}
