/*
 * Applies a freshly rendered skin to the note editor once the page and top-extra drawables are
 * ready. For a background change outside dark mode, it crossfades the skin layout and backdrop. It
 * fades them out, swaps the drawables in SkinShowAnimatorListener, fades them in, and finishes in
 * SkinFinishAnimatorListener. Otherwise it sets the drawables directly, schedules the manual-skin
 * runnable with a delay chosen by device and skin, and finishes the render at once.
 */
package com.nearme.note.activity.richedit

import android.animation.ObjectAnimator
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.PathInterpolator
import com.nearme.note.main.UIConfigMonitor
import com.nearme.note.skin.SkinData
import com.nearme.note.skin.api.SkinManager
import com.nearme.note.skin.bean.Skin
import com.nearme.note.util.DarkModeUtil
import com.oplus.note.R
import com.oplus.richtext.editor.factory.EditorFactory

/**
 * sleepTime is a flag, not a duration: it decides whether the manual-skin runnable waits, while
 * the wait itself is computed inside invoke.
 */
internal class SkinRenderCallback(
    private val imageId: String,
    private val isBg: Boolean,
    private val fragment: NoteViewEditFragment, private val configuration: Skin.EditPage,
    val sleepTime: Boolean
) : Function2<Drawable?, Drawable?, Unit> {

    override fun invoke(editPageBackground: Drawable?, topExtraBackground: Drawable?) {
        // Computed once and shared by both paths and by the listeners created below.
        val isManual = SkinData.isManualSkin(imageId)
        // The crossfade runs only for background changes in light mode; dark mode and
        // non-background renders take the direct path.
        if (isBg && !DarkModeUtil.isDarkMode()) {
            // Both views fade out over 125 ms and back in over 375 ms on the same curve, so one
            // full swap lasts 500 ms.
            val alphaHideAnimator: ObjectAnimator =
                ObjectAnimator.ofFloat(fragment.mSkinLayout, "alpha", 1f, 0f)
            alphaHideAnimator.duration = 125
            alphaHideAnimator.interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)

            val alphaShowAnimator: ObjectAnimator =
                ObjectAnimator.ofFloat(fragment.mSkinLayout, "alpha", 0f, 1f)
            alphaShowAnimator.duration = 375
            alphaShowAnimator.interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)

            val alphaHideBackAnimator: ObjectAnimator =
                ObjectAnimator.ofFloat(fragment.mBackGround, "alpha", 1f, 0f)
            alphaHideBackAnimator.duration = 125
            alphaHideBackAnimator.interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)

            val alphaShowBackAnimator: ObjectAnimator =
                ObjectAnimator.ofFloat(fragment.mBackGround, "alpha", 0f, 1f)
            alphaShowBackAnimator.duration = 375
            alphaShowBackAnimator.interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)

            // The drawables are swapped only at the end of the fade-out, while the layout is
            // invisible, and that listener starts both fade-in animators.
            alphaHideAnimator.addListener(
                SkinShowAnimatorListener(
                    editPageBackground, configuration, fragment,
                    isManual, topExtraBackground, alphaShowAnimator, alphaShowBackAnimator
                )
            )
            alphaHideAnimator.start()
            // The backdrop is animated only while it is visible; otherwise its alpha is left as it
            // is.
            if (fragment.mBackGround?.visibility == View.VISIBLE) {
                alphaHideBackAnimator.start()
            }
            // Attached after the fade-out starts but still in time, because the fade-in is started
            // only from the fade-out's end callback.
            alphaShowAnimator.addListener(
                SkinFinishAnimatorListener(isManual, imageId, fragment)
            )
        } else {
            if (editPageBackground != null) {
                // Direct path needs unfolded mode, a single window and a content background type
                // other than "1"; any of the three failing leads to the else branch.
                if (!UIConfigMonitor.isFoldingModeOpen(fragment.activity) &&
                    !fragment.isInMultiWindowMode &&
                    configuration.background.contentBg.type != "1"
                ) {
                    if (topExtraBackground != null) {
                        fragment.mSkinView?.background = editPageBackground
                    } else {
                        // An unmeasured layout (width 0) takes the drawable directly;
                        // setSkinViewBackground is used only for a layout that has a size.
                        if (fragment.mSkinLayout?.measuredWidth == 0) {
                            fragment.mSkinView?.background = editPageBackground
                        } else {
                            fragment.setSkinViewBackground(editPageBackground)
                        }
                    }
                } else {
                    if (isManual) {
                        // Two-page skin changes on pads need a longer wait before the runnable runs
                        val sleepTime = if (fragment.mViewModel.isTwoPageSkinConfigChange && fragment.isDevicePad) {
                            800L
                        } else {
                            300L
                        }
                        // The horizon-line skin posts to the list with a 15 ms delay, then hands
                        // both the sleepTime flag and the computed delay to
                        // finishSkinRenderDelayed.
                        if (imageId == "color_skin_horizon_line") {
                            fragment.mRichRecyclerView?.let {
                                it.postDelayed({
                                    finishSkinRenderDelayed(fragment, this.sleepTime, sleepTime)
                                }, 15)
                            }
                        } else {
                            // this.sleepTime is the constructor flag and the unqualified sleepTime
                            // is the local delay, e.g. a pad two-page change posts the runnable
                            // 800 ms later.
                            if (this.sleepTime) {
                                fragment.mSkinView?.postDelayed({
                                    runChangeManualSkinRunnable(fragment)
                                }, sleepTime)
                            } else {
                                fragment.mChangeManualSkinRunnable?.run()
                            }
                        }
                    } else {
                        // Non-manual skins hide the manual skin view instead of running the
                        // runnable.
                        SkinManager.setManualSkinViewGone(fragment.context)
                    }
                    // Quick notes on the white skin get a plain window color chosen by dark mode
                    // rather than the rendered drawable.
                    if (fragment is QuickNoteViewEditFragment && imageId == "color_skin_white") {
                        fragment.mSkinView?.background =
                            if (DarkModeUtil.isDarkMode()) {
                                ColorDrawable(
                                    fragment.resources
                                        .getColor(R.color.coui_window_background)
                                )
                            } else {
                                ColorDrawable(
                                    fragment.resources
                                        .getColor(R.color.window_background_color)
                                )
                            }
                    } else {
                        // A manually added skin in dark mode is replaced by the solid window
                        // background; every other case uses the rendered drawable.
                        fragment.mSkinView?.background =
                            if (
                                SkinData.isAddManualSkin &&
                                DarkModeUtil.isDarkMode() &&
                                SkinData.isManualSkin(imageId)
                            ) {
                                ColorDrawable(
                                    fragment.resources
                                        .getColor(R.color.coui_window_background)
                                )
                            } else {
                                editPageBackground
                            }
                    }
                }
            }
            // Runs even when editPageBackground is null, so the top extra area and render
            // completion do not depend on the page drawable in this branch.
            fragment.setSkinTopExtraBackGround(topExtraBackground)
            // This direct path passes false, while SkinFinishAnimatorListener passes true after
            // the crossfade.
            fragment.finishSkinRender(false)
        }

        // Reset on every call after the delay has been read, so a later render uses 300 ms unless
        // the flag is set again. In the crossfade path it is cleared while the animation is still
        // running.
        fragment.mViewModel.isTwoPageSkinConfigChange = false
    }

    private fun runChangeManualSkinRunnable(fragment: NoteViewEditFragment) {
        fragment.mChangeManualSkinRunnable?.run()
    }

    /**
     * Same steps as the horizon-line path in SkinFinishAnimatorListener. isBg here receives the
     * caller's sleepTime flag and decides whether the runnable waits delayMills or runs at once.
     */
    private fun finishSkinRenderDelayed(
        fragment: NoteViewEditFragment, isBg: Boolean,
        delayMills: Long
    ) {
        EditorFactory.refresh(fragment.mRichRecyclerView)
        fragment.mCoverDoodlePresenter?.apply {
            updateListHeightRecycler()
            fragment.mRectScrollY = -this.skinViewOffset
        }
        if (isBg) {
            fragment.mSkinView?.postDelayed({
                fragment.mChangeManualSkinRunnable?.run()
            }, delayMills)
        } else {
            fragment.mChangeManualSkinRunnable?.run()
        }
        // Cleared only after the runnable has run or been scheduled.
        fragment.mIsAbnormalEnd = false
    }
}
