/*
 * Three-argument callback bound to a ToolbarAnimator with two bodies chosen by classId. Id 0 uses
 * the current mode to decide whether to hide the toolbar, leave it alone, or show it with the
 * input method. Every other id shows the toolbar immediately for the current mode.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarVisibilityCheck3 implements Function3 {
    public final int classId;
    /**
     * Only 0 gets the mode-dependent branch, and every other value, negative ones included, takes
     * the default.
     */
    public final ToolbarAnimator animator;

    public ToolbarVisibilityCheck3(ToolbarAnimator animator, int classId) {
        this.classId = classId;
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        int classId = this.classId;
        ToolbarAnimator animator = this.animator;
        switch (classId) {
            case 0:
                {
                    int animateContainer = (Integer) o;
                    ((Float) o1).floatValue();
                    ((Boolean) o2).booleanValue();
                    // The mode is read once per call, and this local copy drives every comparison
                    // in this branch.
                    int modeType = animator.modeType;
                    // Mode 6 hides the toolbar and mode 9 does nothing. Every other mode shows the
                    // toolbar with the input method, passing the first argument as the container
                    // to animate.
                    if (modeType == 6) {
                        animator.hideToolbar();
                    } else if (modeType != 9) {
                        // Mode 7 passes an offset of 0 instead of toolbarOffset. For example, with
                        // toolbarOffset 24, mode 7 passes 0 and mode 3 passes 24.
                        ToolbarAnimator.showToolbarWithIme$default(animator, animateContainer, modeType == 7 ? 0.0F : animator.toolbarOffset, 4);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ((Integer) o).intValue();
                    ((Float) o1).floatValue();
                    ((Boolean) o2).booleanValue();
                    // The int, float and boolean only go through type checks. The outcome depends
                    // on nothing but the animator's modeType at call time.
                    animator.showToolbarImmediately(animator.modeType);
                    return Unit.INSTANCE;
                }
        }
    }
}
