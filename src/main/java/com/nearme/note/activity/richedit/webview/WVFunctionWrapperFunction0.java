/*
 * Wraps another no-argument function. For kind 0 it passes that function to the fragment's static
 * invokeWrapped and returns its result. For any other kind it calls the function directly, throws
 * its result away and returns Unit.
 */
package com.nearme.note.activity.richedit.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WVFunctionWrapperFunction0 implements Function0 {
    public final int kind;
    public final Function0 wrapper;

    public WVFunctionWrapperFunction0(int kind, Function0 wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Function0 wrapper = this.wrapper;
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.invokeWrapped(wrapper);
            default: {
                // Any exception from the wrapped function propagates unchanged.
                wrapper.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
