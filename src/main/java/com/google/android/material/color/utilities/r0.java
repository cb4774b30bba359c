/*
 * Holds a target and an int code. Code 0 hands the target and a DynamicScheme to a static
 * MaterialDynamicColors helper; any other code has a DefaultElementVisitor target visit a
 * SequenceElement.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.DefaultElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.SequenceElement;

import java.util.function.Function;

public final class r0 implements Function {
    public final int id;
    public final Object target;

    public r0(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 0:
                return MaterialDynamicColors.P1((MaterialDynamicColors) target, (DynamicScheme) obj);
            default:
                SequenceElement sequence = (SequenceElement) ((InkElement) obj);
                // A new d built with 4 is created on every call and passed as the visit's second
                // argument.
                return ((DefaultElementVisitor) target).visitSequence(sequence, new androidx.appsearch.platformstorage.d(4));
        }
    }
}
