/*
 * Shows a dialog whose positive button opens the system app-details settings page for the cloud
 * package, where the user can enable it; the negative button only closes the dialog.
 */
package com.nearme.note.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.oplus.note.R

/** The cloud service app ("com.heytap.cloud") can be disabled by the user; this asks to enable it. */
object MbaUtils {
    private const val CLOUD_PACKAGE = "com.heytap.cloud"

    @JvmStatic
    fun showMbaCloudDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.mba_cloud_disabled_title)
            .setMessage(R.string.mba_cloud_disabled_message)
            .setPositiveButton(R.string.mba_enable) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$CLOUD_PACKAGE"))
                // A failed start, such as no activity for the intent, is swallowed, so the button
                // then just closes the dialog.
                runCatching { context.startActivity(intent) }
            }
            .setNegativeButton(R.string.todo_cancel, null)
            .show()
    }
}
