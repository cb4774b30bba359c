/*
 * Two-argument callback with two bodies picked by classId. Id 0 hides a ToolbarAnimator's editor
 * and ignores the progress. Any other id passes the progress to a TableToolbarFloatAnimation's
 * showExtraWithProgress with the flags false and true.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarStateC2 implements Function2 {
    /**
     * Decides both the branch and the cast, so the animation passed in must match. Id 0 needs a
     * ToolbarAnimator and every other id a TableToolbarFloatAnimation, or invoke throws
     * ClassCastException.
     */
    public final int classId;
    public final BaseToolbarAnimation animation;

    public ToolbarStateC2(BaseToolbarAnimation animation, int classId) {
        this.classId = classId;
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int classId = this.classId;
        BaseToolbarAnimation animation = this.animation;
        switch (classId) {
            case 0:
                {
                    BaseToolbarAnimation toolbarAnimator = (ToolbarAnimator) animation;
                    ((Integer) o).intValue();
                    ((Float) o1).floatValue();
                    toolbarAnimator.hideEditor();
                    return Unit.INSTANCE;
                }
            default:
                {
                    BaseToolbarAnimation tableAnimation = (TableToolbarFloatAnimation) animation;
                    ((Integer) o).intValue();
                    // The Float is unboxed straight into the call. A null second argument throws
                    // NullPointerException before any panel changes.
                    tableAnimation.showExtraWithProgress((Float) o1, false, true);
                    return Unit.INSTANCE;
                }
        }
    }
}
