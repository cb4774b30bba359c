/*
 * Forwards the answer view's animation events to the container. Start reports updating. End
 * reports finished only when the stream has finished and animatorStatus is false, and otherwise
 * reports updating. End then re-sets the formatted answer text.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.utils.AiAskUtils
import com.oplus.support.dmp.aiask.widget.COUIAnimateTextView

/**
 * 动画回调类
 */
internal class AnimationCallbacks(private val container: AIAskContainer) : COUIAnimateTextView.AnimationListener {
    override fun onAnimationStart() {
        container.onAnswerUpdating()
    }

    override fun onAnimationEnd() {
        val animateTextView = container.binding.answerTextView
        if (animateTextView.isStreamFinished && !animateTextView.animatorStatus) {
            container.onAnswerFinished()
        } else {
            container.onAnswerUpdating()
        }
        container.binding.answerTextView.setText(AiAskUtils.formatText(container.uiState.answer.content, true))
    }
}
