/*
 * Zero-argument callback bound to a TableToolbarFloatAnimation. With classId 0 it starts the auto
 * animation, and with any other id it runs the disposable animation, reaching both through the
 * BaseToolbarAnimation type.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolbarRunnerWU0 implements Function0 {
    /**
     * Compared only against 0, so any other value, whether 1 or negative, behaves the same as
     * every other nonzero id.
     */
    public final int classId;
    public final TableToolbarFloatAnimation animation;

    public ToolbarRunnerWU0(TableToolbarFloatAnimation animation, int classId) {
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
                animation.doDisposableAnimation();
                return Unit.INSTANCE;
        }
    }
}
