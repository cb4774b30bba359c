/*
 * On a global layout, marks the fragment pending and unregisters itself, so it fires once per
 * registration; it then re-lays an open dialog after a post and moves the popup in multi-window
 * mode.
 */
package com.oplus.screenshot.editor.fragment

import android.view.ViewTreeObserver

class CanvasLayoutListener(private val fragment: EditCanvasFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // canvas view 大小或位置变化回调
        fragment.pendingFlag = true
        fragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        if (fragment.dialogShowing) {
            fragment.view?.post {
                fragment.onAlertDialogChange()
            }
        }
        if (fragment.activity?.isInMultiWindowMode == true) {
            fragment.updatePopupPosition()
        }
    }
}
