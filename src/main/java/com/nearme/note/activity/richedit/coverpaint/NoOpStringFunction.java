/*
 * Accepts a string and ignores it, returning Unit.INSTANCE; the cast still throws if a non-String
 * argument is passed.
 */
package com.nearme.note.activity.richedit.coverpaint;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpStringFunction implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        String value = (String) arg;
        return Unit.INSTANCE;
    }
}
