package com.nearme.note.main.note

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.activity.y
import com.garberex.appcompat.animation.COUIEaseInterpolator
import com.garberex.appcompat.animation.COUIOutEaseInterpolator
import com.garberex.appcompat.poplist.PreciseClickHelper
import com.garberex.appcompat.slideview.COUISlideView
import com.nearme.note.activity.list.NoteModeSwitcher
import com.nearme.note.setting.InformationHeaderPreference
import com.oplus.note.logger.LoggerTags
import com.oplus.note.scenecard.todo.ui.main.TodoListSlideHolder
import com.oplus.note.scenecard.todo.ui.view.CreateButtonAnimationEndListener
import com.oplus.note.scenecard.todo.ui.view.CreateButtonAnimationStartListener
import com.oplus.note.scenecard.todo.ui.view.NoteSlideView

class NoteListInteractionListener(
    val owner: Any,
    val extra: Any,
) : NoteModeSwitcher.OnAnimatorEndListener,
    PreciseClickHelper.OnPreciseClickListener,
    COUISlideView.OnSlideListener {
    override fun onAnimatorEnd() {
        NoteListFragment.onModeSwitchAnimatorEnd(owner as NoteListFragment, extra as Boolean?)
    }

    override fun onClick(
        poi: View,
        side: Int,
        index: Int,
    ) {
        InformationHeaderPreference.handlePreciseClick(
            owner as InformationHeaderPreference,
            extra as Context,
            poi,
            side,
            index,
        )
    }

    override fun onSlide(
        slideView: View?,
        status: Int,
    ) {
        val holder = owner as TodoListSlideHolder
        val noteSlideView = extra as NoteSlideView
        // A null slideView throws here, before any holder state changes.
        holder.slideListener?.onSlide(status, slideView!!)
        // When a different row was the current one and is not mid-slide, it is shrunk. This is
        // recorded so the status-0 step knows to delay before acting.
        holder.currentSlideView?.let {
            if (it != slideView) {
                if (!it.isSliding) {
                    it.shrink()
                    holder.hasShrunkOther = true
                }
            }
        }
        // Status 2 makes the sliding view both the current and the last slide view, before the
        // panel is hidden below.
        if (status == 2) {
            holder.currentSlideView = slideView as COUISlideView
            holder.lastSlideView = holder.currentSlideView
        }
        if (status == 2) {
            val panelView = holder.createButtonPanel
            if (panelView != null) {
                val runningAnimator = panelView.outScaleAnimator
                // Hiding is skipped while an out-scale animation is still running or when the
                // button container is already GONE. This way, repeated status-2 events do not
                // restart the animation.
                if (runningAnimator == null || !runningAnimator.isRunning) {
                    val binding = panelView.binding
                    if (binding.buttonContainer.visibility != View.GONE) {
                        LoggerTags.logger.log(3, "CreateButtonPanelView", "animateOut")
                        // Running in-animations are cancelled so they do not fight the
                        // out-animation on the same container.
                        panelView.inScaleAnimator?.cancel()
                        panelView.inAlphaAnimator?.cancel()
                        // Scales the button container from 1.0 to 0.5 on both axes together.
                        val animatorSet2 =
                            y.a(400L).apply {
                                interpolator = COUIOutEaseInterpolator()
                                playTogether(
                                    ObjectAnimator.ofFloat(
                                        binding.buttonContainer,
                                        "scaleX",
                                        *floatArrayOf(
                                            1.0f,
                                            0.5f,
                                        ),
                                    ),
                                    ObjectAnimator.ofFloat(
                                        binding.buttonContainer,
                                        "scaleY",
                                        *floatArrayOf(
                                            1.0f,
                                            0.5f,
                                        ),
                                    ),
                                )
                                start()
                            }
                        // Stored so the running check above can see it on the next status-2 event.
                        panelView.outScaleAnimator = animatorSet2
                        // Fades the container's alpha from 1.0 to 0.0. The panel's end and start
                        // listeners are attached to this fade only, not to the scale animation.
                        panelView.outAlphaAnimator =
                            y.a(180L).apply {
                                interpolator = COUIEaseInterpolator()
                                val mSurfaceAlphaDietInAnimator =
                                    ObjectAnimator
                                        .ofFloat(
                                            binding.buttonContainer,
                                            "alpha",
                                            *floatArrayOf(1.0f, 0.0f),
                                        )
                                playTogether(mSurfaceAlphaDietInAnimator)
                                addListener(CreateButtonAnimationEndListener(panelView))
                                addListener(CreateButtonAnimationStartListener(panelView))
                                start()
                            }
                    }
                }
            }
        }
        // On status 0, if another row was shrunk, a task is posted on the note slide view after
        // 300 ms; otherwise the panel animates in at once. The flag is cleared in both cases so
        // the next slide starts fresh.
        if (status == 0) {
            if (holder.hasShrunkOther) {
                noteSlideView.postDelayed(
                    com.heytap.trace.e(noteSlideView, holder, 4),
                    300L,
                )
            } else {
                holder.createButtonPanel?.animateIn()
            }
            holder.hasShrunkOther = false
        }
    }
}
