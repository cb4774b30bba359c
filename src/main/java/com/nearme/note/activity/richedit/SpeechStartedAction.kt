/*
 * When speech input begins, this puts the fragment in edit mode and fetches the speech edit text.
 * It then tears down voice resources, sets voice type 1 and tells the edit-complete listener true.
 */
package com.nearme.note.activity.richedit

class SpeechStartedAction(
    private val fragment: NoteViewEditFragment,
    private val type: Int?
) {
    operator fun invoke() {
        with(fragment) {
            mViewModel.mCurrentUiMode.enterEditMode(false, mRichEditor)
            if (fromVoiceInput) {
                mRichEditor?.mToolbar?.setToolbarState(3)
            }
            mAdapter?.getSpeechEditText(mCoverDoodlePresenter?.isSpeechFromViewMode ?: false)
            voiceDestroy()
            mViewModel.mVoiceType.value = 1
            // Only type 2 turns the voice toast flag on; null or other types leave it as it was.
            if (type == 2) {
                mIsShowVioceToast = true
            }
            mOnEditCompleteListener?.invoke(true)
            restoreViewStatus()
        }
    }
}
