/*
 * Zero-argument callback bound to a TableToolbarFloatAnimation that starts its auto animation
 * through the BaseToolbarAnimation type.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolbarRunnerXU0 implements Function0 {
    /**
     * Stored and switched on, but both branches call startAutoAnimation. The result is the same
     * for every classId, so only editing a branch would make the id change behaviour.
     */
    public final int classId;
    public final TableToolbarFloatAnimation animation;

    public ToolbarRunnerXU0(TableToolbarFloatAnimation animation, int classId) {
        this.classId = classId;
        this.animation = animation;
    }

    @Override
    public final Object invoke() {
        int classId = this.classId;
        BaseToolbarAnimation animation = this.animation;
        switch (classId) {
            case 0:
                animation.startAutoAnimation();
                return Unit.INSTANCE;
            default:
                animation.startAutoAnimation();
                return Unit.INSTANCE;
        }
    }
}
