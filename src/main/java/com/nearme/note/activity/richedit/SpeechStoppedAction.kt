/*
 * Restores the note fragment after speech input stops, with behaviour chosen by the speech type.
 * Type 2 first sends the voice attachment's path for intent detection. Type 1 either schedules a
 * doodle correction or switches to view mode, and other types usually switch to view mode. Finally
 * it clears voice state and flags and refreshes the toolbar and skin view.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.MyApplication
import com.nearme.note.model.absolutePath

class SpeechStoppedAction(
    private val type: Int?,
    private val fragment: NoteViewEditFragment,
    private val callback: NoteViewEditFragment.SpeechResultCallback
) {
    private fun correctCoverDoodle() {
        fragment.mCoverDoodlePresenter?.correctingDoodle()
    }

    suspend operator fun invoke() {
        if (type == 2) {
            fragment.mVoiceAttachment?.absolutePath(MyApplication.appContext)?.let {
                callback.detectVoiceIntent(it)
            }
        }
        fragment.mRichEditor?.refreshState(0)
        if (type != null && type == 1) {
            // This stays in the current mode and corrects the doodle 200 ms later if input came
            // from voice entry, or if neither edit mode nor the state check holds. Otherwise it
            // leaves edit mode for view mode.
            if (fragment.fromVoiceInput || !(fragment.mViewModel.mCurrentUiMode.isEditMode || FragmentStateChecker.check(fragment))) {
                fragment.mRichRecyclerView?.postDelayed({ correctCoverDoodle() }, 200L)
            } else {
                fragment.mViewModel.mCurrentUiMode.enterViewMode(false, true)
            }
        } else {
            // For outside-voice sessions only type 2 switches to view mode; null and other types
            // keep the current mode.
            if (fragment.mViewModel.fromOutsideVoice) {
                if (type == 2) {
                    fragment.mViewModel.mCurrentUiMode.enterViewMode(false, false)
                }
            } else {
                fragment.mViewModel.mCurrentUiMode.enterViewMode(false, false)
            }
        }
        fragment.mViewModel.mVoiceType.value = 0
        // Outside-voice sessions skip the listener unless the type is 2.
        if (fragment.mViewModel.fromOutsideVoice && type != 2) {
            // no-op
        } else {
            fragment.mOnEditCompleteListener?.invoke(false)
        }
        // These flags are reset only after the branches above have read them.
        fragment.mViewModel.fromOutsideVoice = false
        fragment.updateToolBarMenuEnable()
        fragment.fromVoiceInput = false
        fragment.mCoverDoodlePresenter?.let(fragment::correctingSkinView)
    }
}
