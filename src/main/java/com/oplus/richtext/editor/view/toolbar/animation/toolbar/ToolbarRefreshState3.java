/*
 * Three-argument callback that ignores its values, apart from checking their types.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarRefreshState3 implements Function3 {
    public final ToolbarAnimator animator;

    public ToolbarRefreshState3(ToolbarAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        ((Float) o1).floatValue();
        ((Boolean) o2).booleanValue();
        ToolbarAnimator animator = this.animator;
        // modeType is read at invoke time, so a mode set after this callback was created is the
        // one used.
        animator.showToolbarImmediately(animator.modeType);
        return Unit.INSTANCE;
    }
}
