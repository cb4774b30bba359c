/*
 * Zero-argument callback bound to a ToolbarAnimator, where classId decides what invoke triggers.
 * Id 0 starts the animator's auto animation, and every other id runs its disposable animation
 * instead.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolbarRunnerW0 implements Function0 {
    /**
     * Fixed at construction. Only the value 0 is checked for; every other number, negative ones
     * included, takes the default branch.
     */
    public final int classId;
    public final ToolbarAnimator animator;

    public ToolbarRunnerW0(ToolbarAnimator animator, int classId) {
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
