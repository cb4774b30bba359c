/*
 * Adapts two operations to java.util.function.Function, choosing one by the kind fixed at
 * construction. Kind 0 hands the input and the receiver, as a Kotlin Function1, to
 * NoteProviderHelper.applyFunction; any other kind calls b on the receiver.
 */
package com.nearme.note.db;

import com.galnolia.calculator.ink.model.j0;
import com.galnolia.calculator.ink.model.t;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionWrapper implements Function {
    // Selects which wrapped operation apply() performs
    public final int kind;
    public final Object receiver;

    public FunctionWrapper(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object apply(Object input) {
        int kind = this.kind;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                return NoteProviderHelper.applyFunction(input, (Function1) receiver);
            default:
                {
                    j0 model = (j0) receiver;
                    t item = (t) input;
                    // Calling getClass() on a null receiver throws NullPointerException before b
                    // runs.
                    model.getClass();
                    return model.b((com.galnolia.calculator.ink.model.b) item);
                }
        }
    }
}
