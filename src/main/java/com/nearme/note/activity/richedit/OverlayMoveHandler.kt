/*
 * Maps integer move codes from the rich-text list to cover doodle and skin corrections on the
 * owning fragment. Callers invoke the handler as a function with the first visible position, a
 * vertical offset and a code. Only codes 9 and 10 read the offset, and only code 10 reads the
 * position. Many branches post the doodle correction to the paint view or the recycler view, so it
 * runs on a later turn of the message loop. They then call correctingSkinView so the skin follows
 * the doodle.
 */
package com.nearme.note.activity.richedit

import android.util.Log
import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter
import com.nearme.note.util.ConfigUtils

class OverlayMoveHandler(private val fragment: NoteViewEditFragment) : (Int, Int, Int) -> Unit {

    override fun invoke(firstVisiblePosition: Int, verticalOffset: Int, moveType: Int) {
        handleMoveType(firstVisiblePosition, verticalOffset, moveType)
    }

    private fun handleMoveType(firstVisiblePosition: Int, verticalOffset: Int, moveType: Int) {
        // Without overlay paint support every code is ignored, including the skin correction in
        // the else branch.
        if (!ConfigUtils.isSupportOverlayPaint()) return
        Log.i("NoteViewEditFragment", "moveType: $moveType")
        when (moveType) {
            -1 -> {}
            1 -> {
                fragment.mPaintView?.post { refreshDoodleAfterSpeech(fragment) }
            }
            2 -> {
                Log.i("NoteViewEditFragment", "isDelPic")
                fragment.mPaintView?.post { refreshDoodleAfterDelete(fragment) }
            }
            3, 4 -> {
                Log.i("NoteViewEditFragment", "isReUndo")
                fragment.mRichRecyclerView?.post { refreshDoodleAndSkinForReUndo(fragment) }
            }
            5 -> {
                Log.i("NoteViewEditFragment", "isSpeech")
                // The doodle correction is posted, so it runs after speech has been cleared and
                // after the skin has been corrected synchronously below.
                fragment.mCoverDoodlePresenter?.let { presenter ->
                    fragment.mRichRecyclerView?.post { correctDoodle(presenter) }
                    presenter.speech = false
                    fragment.correctingSkinView(presenter)
                }
            }
            6 -> {
                Log.i("NoteViewEditFragment", "isSearch")
                fragment.mRichRecyclerView?.post { refreshDoodleAndSkin(fragment) }
            }
            7 -> {
                Log.i("NoteViewEditFragment", "isVoice")
                fragment.mPaintView?.post { refreshDoodleAndSkinForVoice(fragment) }
            }
            8 -> {
                Log.i("NoteViewEditFragment", "isText")
                fragment.mCoverDoodlePresenter?.let {
                    it.updateListHeight()
                    // The IME doodle correction is skipped while the IME animates or when
                    // FragmentStateChecker.check returns true, but the skin correction always
                    // follows. The list height is updated first.
                    if (!it.isImeAnimating && !FragmentStateChecker.check(fragment)) {
                        it.correctingDoodleIme()
                    }
                    fragment.correctingSkinView(it)
                }
            }
            9 -> {
                Log.i("NoteViewEditFragment", "isScrollIme")
                Log.i("NoteViewEditFragment", "mCoverDoodlePresenter?.isImeAnimating${fragment.mCoverDoodlePresenter?.isImeAnimating}")
                Log.i("NoteViewEditFragment", "mCoverDoodlePresenter?.recyclerState${fragment.mCoverDoodlePresenter?.recyclerState}")
                // Both tests compare with ==, so a null presenter yields false and nothing moves.
                // For example, offset 40 with recyclerState 1 and no IME animation calls
                // moveBy(40).
                if (fragment.mCoverDoodlePresenter?.isImeAnimating == false
                    && fragment.mCoverDoodlePresenter?.recyclerState == 1) {
                    fragment.mCoverDoodlePresenter?.moveBy(verticalOffset)
                }
            }
            10 -> {
                val zoomScale = fragment.mCoverDoodlePresenter?.mZoomScale
                val isInUndo = fragment.mUndoManager.isInUndo
                Log.i("NoteViewEditFragment", "zoomScale $zoomScale isInUndo: $isInUndo")
                // This code requires check to return true, the opposite of codes 8, 11 and 12. A
                // null presenter falls back to scale 1.0, which is below the 1.05 threshold. For
                // example, scale 1.2 during undo calls reundoToX(offset, position), while scale
                // 1.0 does nothing.
                if (FragmentStateChecker.check(fragment)) {
                    if ((fragment.mCoverDoodlePresenter?.mZoomScale ?: 1.0f) >= 1.05f) {
                        if (fragment.mUndoManager.isInUndo) {
                            fragment.mCoverDoodlePresenter?.reundoToX(verticalOffset, firstVisiblePosition)
                        }
                    }
                }
            }
            11 -> {
                Log.i("NoteViewEditFragment", "isMargin isImeAnimating=${fragment.mCoverDoodlePresenter?.isImeAnimating}")
                fragment.mCoverDoodlePresenter?.let {
                    if (!it.isImeAnimating && !FragmentStateChecker.check(fragment)) {
                        it.correctingDoodleIme()
                    }
                    fragment.correctingSkinView(it)
                }
            }
            12 -> {
                Log.i("NoteViewEditFragment", "isSoftIme")
                fragment.mCoverDoodlePresenter?.let { presenter ->
                    if (!presenter.isImeAnimating && !FragmentStateChecker.check(fragment)) {
                        Log.i("NoteViewEditFragment", "isSoftImeDoodle")
                        // Unlike code 11, the IME correction is posted here, while the skin
                        // correction below runs at once.
                        fragment.mRichRecyclerView?.post { correctDoodleIme(presenter) }
                    }
                    fragment.correctingSkinView(presenter)
                }
            }
            13 -> {
                Log.i("NoteViewEditFragment", "smoothScroll")
                fragment.mCoverDoodlePresenter?.let { presenter ->
                    presenter.rollStart()
                }
            }
            else -> {
                fragment.mCoverDoodlePresenter?.let { presenter ->
                    fragment.correctingSkinView(presenter)
                }
            }
        }
    }

    /**
     * This runs from a post on the paint view, so the presenter is re-read when it runs and the
     * work is dropped if it has become null. The inserting flag is cleared only after the
     * correction step.
     */
    private fun refreshDoodleAfterSpeech(fragment: NoteViewEditFragment) {
        val coverDoodlePresenter = fragment.mCoverDoodlePresenter ?: return
        // Only correct the doodle when no speech dialog is on screen
        if (fragment.mSpeechDialog?.isShowing != null) {
            if (fragment.mSpeechDialog?.isShowing == false) {
                coverDoodlePresenter.correctingDoodle()
            }
        } else {
            coverDoodlePresenter.correctingDoodle()
        }
        coverDoodlePresenter.inserting = false
        fragment.correctingSkinView(coverDoodlePresenter)
    }

    /**
     * Behaves like the speech refresh but corrects unconditionally, and clears deleting instead of
     * inserting.
     */
    private fun refreshDoodleAfterDelete(fragment: NoteViewEditFragment) {
        val coverDoodlePresenter = fragment.mCoverDoodlePresenter ?: return
        coverDoodlePresenter.correctingDoodle()
        coverDoodlePresenter.deleting = false
        fragment.correctingSkinView(coverDoodlePresenter)
    }

    /**
     * The three refresh helpers each correct the doodle and then the skin; codes 6, 3/4 and 7
     * select among them.
     */
    companion object {
        fun refreshDoodleAndSkin(fragment: NoteViewEditFragment) {
            fragment.mCoverDoodlePresenter?.let {
                it.correctingDoodle()
                fragment.correctingSkinView(it)
            }
        }

        fun refreshDoodleAndSkinForReUndo(fragment: NoteViewEditFragment) {
            fragment.mCoverDoodlePresenter?.let {
                it.correctingDoodle()
                fragment.correctingSkinView(it)
            }
        }

        fun refreshDoodleAndSkinForVoice(fragment: NoteViewEditFragment) {
            fragment.mCoverDoodlePresenter?.let {
                it.correctingDoodle()
                fragment.correctingSkinView(it)
            }
        }

        fun correctDoodle(coverDoodlePresenter: CoverDoodlePresenter) {
            coverDoodlePresenter.correctingDoodle()
        }

        fun correctDoodleIme(coverDoodlePresenter: CoverDoodlePresenter) {
            coverDoodlePresenter.correctingDoodleIme()
        }
    }
}
