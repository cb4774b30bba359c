package com.nearme.note.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View

/**
 * Status bar look of windows that the app opens.
 */
object StatusBarUtil {
    /**
     * Makes the dialog's status bar transparent with dark (black) icons; [lightNavigationBar] also asks for dark
     * navigation bar icons.
     */
    @JvmStatic
    fun setDialogStatusBarTransparentAndBlackFont(context: Context?, dialog: Dialog?, lightNavigationBar: Boolean) {
        // Without a dialog or a window nothing changes.
        val window = dialog?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        // The light-status-bar flag asks for dark status bar icons. The two layout flags let the
        // dialog's content draw under the now transparent status bar. OR-ing onto the current
        // flags keeps any already set.
        var flags = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (lightNavigationBar) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.decorView.systemUiVisibility = flags
    }
}
