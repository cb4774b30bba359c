/*
 * One callback class with two bodies, and the constructor's classId picks which one runs. With id
 * 0, a ToolbarAnimator shows its toolbar together with the input method, passing its current
 * toolbarOffset. Any other id moves a TableToolbarFloatAnimation's table color panel to the given
 * progress.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarKindDispatch3 implements Function3 {
    /**
     * The animation passed in must match this id. Id 0 casts it to ToolbarAnimator and every other
     * id casts it to TableToolbarFloatAnimation, and a mismatch throws ClassCastException on each
     * invoke.
     */
    public final int classId;
    public final BaseToolbarAnimation animation;

    public ToolbarKindDispatch3(BaseToolbarAnimation animation, int classId) {
        this.classId = classId;
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        int classId = this.classId;
        BaseToolbarAnimation animation = this.animation;
        // classId selects which of the merged lambda bodies runs
        switch (classId) {
            case 0:
                {
                    ToolbarAnimator toolbarAnimator = (ToolbarAnimator) animation;
                    // The first argument is passed through as the container to animate.
                    // toolbarOffset is read when invoke runs, not when the instance is built.
                    int animateContainer = (Integer) o;
                    ((Float) o1).floatValue();
                    ((Boolean) o2).booleanValue();
                    ToolbarAnimator.showToolbarWithIme$default(toolbarAnimator, animateContainer, toolbarAnimator.toolbarOffset, 4);
                    return Unit.INSTANCE;
                }
            default:
                {
                    BaseToolbarAnimation tableAnimation = (TableToolbarFloatAnimation) animation;
                    ((Integer) o).intValue();
                    float progress = (Float) o1;
                    ((Boolean) o2).booleanValue();
                    // Only the progress is used. The fixed true and false flags are the same on
                    // every frame.
                    tableAnimation.showTableColorPanelWithProgress(progress, true, false);
                    return Unit.INSTANCE;
                }
        }
    }
}
