/*
 * A two-argument Kotlin callback chosen by a fixed type code. Code 0 sends a view and its
 * WindowInsetsCompat to the new paint fragment's insets handler. Other codes pass a File and an
 * IOException, with the target cast to a Function2, to a helper and return its result.
 */
package com.nearme.note.paint;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.IOException;

import kotlin.io.e;
import kotlin.jvm.functions.Function2;

public final class PaintDispatchFunction implements Function2 {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintDispatchFunction(Object target, int type) {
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
                return NewPaintFragment.onApplyWindowInsets((NewPaintFragment) target, (View) first, (WindowInsetsCompat) second);
            default:
                return e.b((Function2) target, (File) first, (IOException) second);
        }
    }
}
