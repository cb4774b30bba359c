package com.nearme.note.main.todo;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TodoInsetsFunction implements Function2 {
    // Selects which of the callbacks below runs.
    public final int type;

    public TodoInsetsFunction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return TodoListFragment.onApplyWindowInsets((TodoListFragment) target, (View) first, (WindowInsetsCompat) second);
            default:
                // Here first must be a non-null Integer, since it is unboxed, and second a Float,
                // handed on as the progress together with two true flags.
                TableToolbarFloatAnimation tableToolbarFloatAnimation = (TableToolbarFloatAnimation) target;
                ((Integer) first).intValue();
                tableToolbarFloatAnimation.showExtraWithProgress((Float) second, true, true);
                return Unit.INSTANCE;
        }
    }
}
