/*
 * Swaps the skin drawables at the moment the fade-out ends, while the skin layout is invisible,
 * then starts the fade-in. It receives the fade-in animators from SkinRenderCallback and starts
 * the backdrop one only when that view is visible. The manual-skin runnable runs right after the
 * fade-in starts.
 */
package com.nearme.note.activity.richedit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import com.nearme.note.main.UIConfigMonitor
import com.nearme.note.skin.api.SkinManager
import com.nearme.note.skin.bean.Skin

internal class SkinShowAnimatorListener(
    private val editPageBackground: Drawable?,
    private val configuration: Skin.EditPage,
    private val fragment: NoteViewEditFragment,
    private val isManual: Boolean,
    private val topExtraBackground: Drawable?,
    private val alphaShowAnimator: ObjectAnimator,
    private val alphaShowBackAnimator: ObjectAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (editPageBackground != null) {
            // Content background type "1" forces the else branch just as folding mode does; unlike
            // SkinRenderCallback, multi-window is not checked here.
            val forceAnima =
                configuration.background.contentBg.type == "1"
            if (!UIConfigMonitor.isFoldingModeOpen(fragment.activity) && !forceAnima) {
                // With a top extra drawable the page drawable goes straight onto mSkinView;
                // without one it goes through setSkinViewBackground.
                if (topExtraBackground != null) {
                    fragment.mSkinView?.background = editPageBackground
                } else {
                    fragment.setSkinViewBackground(editPageBackground)
                }
            } else {
                // Only non-manual skins hide the manual skin view here.
                if (!isManual) {
                    SkinManager.setManualSkinViewGone(fragment.context)
                }
                fragment.mSkinView?.background = editPageBackground
            }
        }
        // Applied even when editPageBackground is null, before the fade-in starts.
        fragment.setSkinTopExtraBackGround(topExtraBackground)
        alphaShowAnimator.start()
        if (isManual) {
            fragment.mChangeManualSkinRunnable?.run()
        }
        if (fragment.mBackGround?.visibility == View.VISIBLE) {
            alphaShowBackAnimator.start()
        }
    }
}
