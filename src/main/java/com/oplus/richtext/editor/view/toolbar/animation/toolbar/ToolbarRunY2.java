/*
 * Two-argument callback that type-checks its int and float, ignores both, and hides the editor of
 * the held TableToolbarFloatAnimation.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarRunY2 implements Function2 {
    public final TableToolbarFloatAnimation animation;

    public ToolbarRunY2(TableToolbarFloatAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o).intValue();
        ((Float) o1).floatValue();
        animation.hideEditor();
        return Unit.INSTANCE;
    }
}
