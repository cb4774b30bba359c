/*
 * Wraps a Function0 that may be null so that callers can invoke it without a null check. The
 * wrapped result is dropped and Unit.INSTANCE is returned.
 */
package com.nearme.note.activity.richedit.coverpaint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OptionalCallbackFunction implements Function0 {
    public final Function0 callback;

    public OptionalCallbackFunction(Function0 callback) {
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
