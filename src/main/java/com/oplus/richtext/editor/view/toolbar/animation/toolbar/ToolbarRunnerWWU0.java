/*
 * Zero-argument callback bound to a TableToolbarFloatAnimation that runs its disposable animation
 * through the BaseToolbarAnimation type.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolbarRunnerWWU0 implements Function0 {
    /**
     * Stored and switched on, but both branches call doDisposableAnimation. Every classId
     * therefore gives the same result, and changing one branch alone would be the first thing to
     * make the id matter.
     */
    public final int classId;
    public final TableToolbarFloatAnimation animation;

    public ToolbarRunnerWWU0(TableToolbarFloatAnimation animation, int classId) {
        this.classId = classId;
        this.animation = animation;
    }

    @Override
    public final Object invoke() {
        int classId = this.classId;
        BaseToolbarAnimation animation = this.animation;
        switch (classId) {
            case 0:
                animation.doDisposableAnimation();
                return Unit.INSTANCE;
            default:
                animation.doDisposableAnimation();
                return Unit.INSTANCE;
        }
    }
}
