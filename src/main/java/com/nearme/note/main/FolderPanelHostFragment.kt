/*
 * Keeps one bottom-sheet dialog that shows folder panels over the activity, so a new panel
 * replaces the old sheet and the host's destruction removes it. Both show methods dismiss any
 * current sheet, wrap the panel in a new one and show it under a fixed tag. After recreation, that
 * tag lets the restore step find the sheet again and give its folder panels dismissCallBack. The
 * callback posts a reset of the sheet and then runs the subclass hook.
 */
package com.nearme.note.main

import android.os.Bundle
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.nearme.note.activity.list.BaseFolderPanelFragment
import com.nearme.note.activity.list.ChooseFolderPanelFragment
import com.nearme.note.view.NoteCOUIBottomSheetDialogFragment
import com.oplus.note.R
import com.oplus.note.logger.NoteLogger

open class FolderPanelHostFragment : BaseFragment() {

    /**
     * The sheet currently shown or found by tag; null when there is none.
     */
    var bottomSheetDialogFragment : COUIBottomSheetDialogFragment? = null

    /**
     * Lazy, so restore gives every panel the same lambda instance.
     */
    val dismissCallBack by lazy {
        folderPanelDismissCallback()
    }

    private fun folderPanelDismissCallback(): () -> Unit {
        return {
            // If the view is gone, post is skipped and the reset does not happen, but the hook
            // below still runs.
            view?.post {
                resetFolderListDialog()
            }
            otherFolderPanelDismissCallback()
        }
    }

    /**
     * Subclass hook that runs right away, before the posted reset.
     */
    open fun otherFolderPanelDismissCallback() {}

    /** Re-attaches the dismiss callback to folder panels restored together with the dialog. */
    private fun restoreBottomSheetDialogFragment() {
        // Looks up the sheet by tag only when no reference is held, as after the host was
        // recreated.
        if (bottomSheetDialogFragment == null) {
            bottomSheetDialogFragment = activity?.supportFragmentManager?.findFragmentByTag(DIALOG_FRAGMENT_TAG)
                    as? COUIBottomSheetDialogFragment
        }
        bottomSheetDialogFragment?.let {
            val childFragments = it.childFragmentManager.fragments
                    .filterIsInstance<BaseFolderPanelFragment>()
            for (childFragment in childFragments) {
                childFragment.dismissCallback = dismissCallBack
                if (childFragment is ChooseFolderPanelFragment) {
                    handleChooseFolderPanel(childFragment)
                }
            }
        }
    }

    /**
     * Subclass hook for extra wiring of a restored choose-folder panel; it does nothing by
     * default.
     */
    open fun handleChooseFolderPanel(chooseFolderPanelFragment: ChooseFolderPanelFragment) { }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only a recreation has saved state, so a first creation skips the lookup.
        if (savedInstanceState != null) {
            restoreBottomSheetDialogFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resetFolderListDialog()
    }

    fun resetFolderListDialog() {
        // A failed dismiss is only logged, and the panel and reference are still cleared below.
        try {
            bottomSheetDialogFragment?.dismiss()
        } catch (e: Throwable) {
            NoteLogger.h.a(TAG, "dismiss error:${e.message}")
        }
        bottomSheetDialogFragment?.setMainPanelFragment(null)
        bottomSheetDialogFragment = null
    }

    /**
     * The default height is read from resources when the call is made, before the activity check.
     */
    fun showPanelFragment(
        panelFragment: COUIPanelFragment,
        height: Int =
            resources.getDimensionPixelSize(R.dimen.move_folder_dialog_height),
    ) {
        // With no activity, nothing changes, and the current sheet stays as it is.
        val activityLocal = activity ?: return
        try {
            bottomSheetDialogFragment?.dismiss()
        } catch (e: Throwable) {
            NoteLogger.h.a(TAG, "showPanelFragment, dismiss error:${e.message}")
        }

        val dialogFragment = NoteCOUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(panelFragment)
        }
        bottomSheetDialogFragment = dialogFragment
        bottomSheetDialogFragment?.setIsShowInMaxHeight(false)
        bottomSheetDialogFragment?.setHeight(height)
        // The new sheet stays as the current one even when it is not shown.
        if (!activityLocal.isFinishing && activityLocal.window != null) {
            bottomSheetDialogFragment?.show(activityLocal.supportFragmentManager, DIALOG_FRAGMENT_TAG)
        } else {
            NoteLogger.h.a(TAG, "activity is finish")
        }
    }

    /**
     * Same steps as showPanelFragment, but sets no height.
     */
    fun showPanelNormalHeightFragment(panelFragment: COUIPanelFragment) {
        val activityLocal = activity ?: return
        try {
            bottomSheetDialogFragment?.dismiss()
        } catch (e: Throwable) {
            NoteLogger.h.a(TAG, "showPanelNormalHeightFragment, dismiss error:${e.message}")
        }

        val dialogFragment = NoteCOUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(panelFragment)
        }
        bottomSheetDialogFragment = dialogFragment
        bottomSheetDialogFragment?.setIsShowInMaxHeight(false)
        if (!activityLocal.isFinishing && activityLocal.window != null) {
            bottomSheetDialogFragment?.show(
                activityLocal.supportFragmentManager,
                DIALOG_FRAGMENT_TAG
            )
        } else {
            NoteLogger.h.a(TAG, "activity is finish")
        }
    }

    companion object {
        private const val TAG = "FolderPanelHostFragment"
        /**
         * Shared by the show calls and the restore lookup, which must use the same tag.
         */
        private const val DIALOG_FRAGMENT_TAG = "bottom sheet"
    }
}
