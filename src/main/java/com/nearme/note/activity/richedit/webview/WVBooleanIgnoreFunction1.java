/*
 * Unboxes its Boolean argument, ignores the value and returns Unit, so a null argument throws
 * NullPointerException.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WVBooleanIgnoreFunction1 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }
}
