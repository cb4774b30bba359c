/*
 * Completes a crossfaded skin change when the fade-in animator ends. Manual skins run the change
 * runnable. The horizon-line skin does so only after a 15 ms post that refreshes the editor and
 * recomputes list height and scroll offset. Other skins hide the manual skin view, and every path
 * calls finishSkinRender(true).
 */
package com.nearme.note.activity.richedit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.nearme.note.skin.api.SkinManager
import com.oplus.richtext.editor.factory.EditorFactory

internal class SkinFinishAnimatorListener(
    private val isManual: Boolean,
    private val imageId: String, private val fragment: NoteViewEditFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (isManual) {
            // The posted block runs 15 ms later, so finishSkinRender below is called before the
            // refresh and the runnable.
            if (imageId == "color_skin_horizon_line") {
                fragment.mRichRecyclerView?.let {
                    it.postDelayed({
                        EditorFactory.refresh(fragment.mRichRecyclerView)
                        fragment.mCoverDoodlePresenter?.apply {
                            updateListHeightRecycler()
                            // The scroll position is the negated skin view offset read after the
                            // height update, e.g. an offset of 40 gives -40.
                            fragment.mRectScrollY = -this.skinViewOffset
                        }
                        fragment.mChangeManualSkinRunnable?.run()
                        // The abnormal-end flag is cleared only on this delayed path.
                        fragment.mIsAbnormalEnd = false
                    }, 15)
                }
            } else {
                fragment.mChangeManualSkinRunnable?.run()
            }
        } else {
            SkinManager.setManualSkinViewGone(fragment.context)
        }
        fragment.finishSkinRender(true)
    }
}
