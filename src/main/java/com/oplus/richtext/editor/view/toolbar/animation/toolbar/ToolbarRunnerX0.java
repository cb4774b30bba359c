/*
 * Zero-argument callback bound to a ToolbarAnimator. classId 0 starts the auto animation, and
 * every other id runs the disposable animation.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolbarRunnerX0 implements Function0 {
    /**
     * Only 0 picks the auto animation. For example, ids 1, 2 and -1 all reach
     * doDisposableAnimation through the default branch.
     */
    public final int classId;
    public final ToolbarAnimator animator;

    public ToolbarRunnerX0(ToolbarAnimator animator, int classId) {
        this.classId = classId;
        this.animator = animator;
    }

    @Override
    public final Object invoke() {
        int classId = this.classId;
        BaseToolbarAnimation animation = this.animator;
        switch (classId) {
            case 0:
                animation.startAutoAnimation();
                return Unit.INSTANCE;
            default:
                animation.doDisposableAnimation();
                return Unit.INSTANCE;
        }
    }
}
