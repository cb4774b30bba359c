/*
 * Two-argument callback with three bodies chosen by classId. Id 0 hides a ToolbarAnimator's
 * editor, and id 1 moves its extra panel to the given progress. Any other id moves a
 * TableToolbarFloatAnimation's editor to that progress.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarStateV2 implements Function2 {
    /**
     * Fixes the branch and also the type the animation must have. Ids 0 and 1 need a
     * ToolbarAnimator, and every other id needs a TableToolbarFloatAnimation, otherwise invoke
     * throws ClassCastException.
     */
    public final int classId;
    public final BaseToolbarAnimation animation;

    public ToolbarStateV2(BaseToolbarAnimation animation, int classId) {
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
                    // The progress is type-checked but not used. Hiding happens the same way
                    // whatever value arrives.
                    toolbarAnimator.hideEditor();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    BaseToolbarAnimation toolbarAnimator = (ToolbarAnimator) animation;
                    ((Integer) o).intValue();
                    // The flags are true and false here, while the table branch below passes false
                    // and true to showEditorWithProgress.
                    toolbarAnimator.showExtraWithProgress((Float) o1, true, false);
                    return Unit.INSTANCE;
                }
            default:
                {
                    BaseToolbarAnimation tableAnimation = (TableToolbarFloatAnimation) animation;
                    ((Integer) o).intValue();
                    tableAnimation.showEditorWithProgress((Float) o1, false, true);
                    return Unit.INSTANCE;
                }
        }
    }
}
