/*
 * Three-argument callback that ignores its arguments after type-checking them.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ToolbarRefreshStateUB3 implements Function3 {
    public final TableToolbarFloatAnimation animation;

    public ToolbarRefreshStateUB3(TableToolbarFloatAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ((Integer) o).intValue();
        ((Float) o1).floatValue();
        ((Boolean) o2).booleanValue();
        TableToolbarFloatAnimation animation = this.animation;
        // fromMode is read when this runs. If it changes between creating and invoking the
        // callback, the newer value is used.
        animation.showToolbarImmediately(animation.fromMode);
        return Unit.INSTANCE;
    }
}
