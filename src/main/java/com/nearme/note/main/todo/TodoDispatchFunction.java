package com.nearme.note.main.todo;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.nearme.note.paint.PaintToolBar;
import com.nearme.note.paint.view.PaintPenView;

import kotlin.jvm.functions.Function2;

public final class TodoDispatchFunction implements Function2 {
    // Selects which of the callbacks below runs.
    public final int type;

    public TodoDispatchFunction(Object target, int type) {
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
                return TodoFragment.onApplyWindowInsets((TodoFragment) target, (View) first, (WindowInsetsCompat) second);
            default:
                // Every code except 0 takes this branch, so a PaintToolBar target is required.
                return PaintToolBar.onPenViewChanged((PaintToolBar) target, (PaintPenView) first, (Boolean) second);
        }
    }
}
