/*
 * Shows a non-draggable bottom sheet whose content is an EncryptedStatement set up from the scene
 * given at construction. The statement's exit and confirm callbacks close the sheet, log a
 * statistics event and mark the guide finished through EncryptedHelper. A confirm result of 1 runs
 * the optional callback from setEncryptCallback instead, so that callback must be set before the
 * user taps.
 */
package com.nearme.note.encrypt

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.coloros.note.R
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.nearme.note.util.StatisticsUtils
import com.oplus.note.logger.NoteLogger

class EncryptedGuideDialog(
    context: Context,
    theme: Int = R.style.DefaultBottomSheetDialog,
    private val scene: Int
) : COUIBottomSheetDialog(context, theme) {

    companion object {
        private const val TAG = "EncryptedGuideDialog"
        private const val KNOW_TAG_ONE = "1"
        private const val KNOW_TAG_TWO = "2"
    }

    /**
     * Null until setEncryptCallback is called, and invoked only when confirm reports 1.
     */
    private var callback: (()->Unit)? = null

    init {
        initViewByScene()
        setCanceledOnTouchOutside(false)
        behavior.isDraggable = false
        // The drag handle is hidden but keeps its space, matching the disabled dragging above.
        dragableLinearLayout.dragView.visibility = View.INVISIBLE
    }

    private fun initViewByScene() {
        val view = EncryptedStatement(context)
        when (scene) {
            SCENE_ENTER_FOLDER_LIST -> {
                NoteLogger.logger.log(TAG, "SCENE_AFTER_CALL_SUMMARY")
                view.setMode(SCENE_ENTER_FOLDER_LIST)
            }
            SCENE_CALL_SUMMARY_VIEW -> {
                NoteLogger.logger.log(TAG, "SCENE_CALL_SUMMARY_VIEW")
                view.setMode(SCENE_CALL_SUMMARY_VIEW)
            }
            // This scene reuses the folder-list mode rather than a mode of its own.
            SCENE_AFTER_CALL_SUMMARY -> {
                NoteLogger.logger.log(TAG, "SCENE_AFTER_CALL_SUMMARY")
                view.setMode(SCENE_ENTER_FOLDER_LIST)
            }
            else -> {
                // Unknown scenes set no mode on the statement but still get the callbacks and
                // content.
                NoteLogger.logger.log(TAG, "invalid scene!")
            }
        }
        view.setExitCallback {
            dismiss()
            onGuideFinished()
            StatisticsUtils.setEventKnowTheButton(context, KNOW_TAG_TWO)
        }
        view.setConfirmCallback {
            // On 1 the sheet is not dismissed here, and either way the guide is marked finished.
            if (it == 1) {
                callback?.invoke()
                StatisticsUtils.setEventSetPasswordForNotebook(context)
            } else {
                dismiss()
                StatisticsUtils.setEventKnowTheButton(context, KNOW_TAG_ONE)
            }
            onGuideFinished()
        }
        setContentView(view)
        window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, view.measuredHeight)
    }

    private fun onGuideFinished() {
        EncryptedHelper.setEncryptedGuideFinish(context)
    }

    fun setEncryptCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }
}
