/*
 * Three-argument callback that unboxes its int, float and boolean only to check their types. A
 * wrong type or a null throws before anything happens. It then hides the toolbar of the held
 * TableToolbarFloatAnimation.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarHideU3 implements Function3 {
    public final TableToolbarFloatAnimation animation;

    public ToolbarHideU3(TableToolbarFloatAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        ((Float) o1).floatValue();
        ((Boolean) o2).booleanValue();
        animation.hideToolbar();
        return Unit.INSTANCE;
    }
}
