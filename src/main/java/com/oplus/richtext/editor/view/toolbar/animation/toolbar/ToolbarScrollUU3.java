/*
 * Three-argument callback that moves the held ToolbarAnimator's toolbar for the given progress,
 * keeping only the float.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarScrollUU3 implements Function3 {
    public final ToolbarAnimator animator;

    public ToolbarScrollUU3(ToolbarAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        float progress = (Float) o1;
        ((Boolean) o2).booleanValue();
        ToolbarAnimator animator = this.animator;
        // The animator's modeType, read at call time, goes along with the progress. The
        // TableToolbarFloatAnimation variants pass fromMode in its place.
        animator.updateToolbarTranslation(progress, animator.modeType);
        return Unit.INSTANCE;
    }
}
