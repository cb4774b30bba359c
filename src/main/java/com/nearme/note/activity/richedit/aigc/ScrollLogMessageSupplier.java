/*
 * Builds a log message lazily from two floats, so the string exists only once the supplier is
 * invoked. Type 0 labels the values as menu height and web bottom margin, and any other type
 * labels them as scroll values.
 */
package com.nearme.note.activity.richedit.aigc;

import androidx.constraintlayout.motion.widget.a_2;

import kotlin.jvm.functions.Function0;

public final class ScrollLogMessageSupplier implements Function0 {
    // Selects which log message is built.
    public final int type;
    public final float first;
    public final float second;

    public ScrollLogMessageSupplier(float first, float second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return a_2.b("menuHeight:", this.first, ", webMarginBtm:", this.second);
            default:
                return a_2.b("onScroll:", this.first, ",", this.second);
        }
    }
}
