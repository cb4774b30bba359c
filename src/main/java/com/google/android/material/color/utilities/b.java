/*
 * Wraps either a color derivation or an ink-tree rewrite as a Function, picked by the
 * constructor's selector. Selector 0 passes the captured Hct and the input DynamicScheme to
 * DynamicColor.b. Any other selector casts the target to ElementModifier and the input to
 * MarkingElement, then asks the modifier to transform that element.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementModifier;
import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.MarkingElement;

import java.util.function.Function;

public final class b implements Function {
    public final Object b;
    public final int a;

    public b(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int selector = this.a;
        Object target = this.b;
        switch (selector) {
            case 0:
                return DynamicColor.b((Hct) target, (DynamicScheme) obj);
            default:
                ElementVisitor elementVisitor = (ElementVisitor) target;
                InkElement inkElement = (InkElement) obj;
                // A null target throws NullPointerException here, before either cast below runs.
                elementVisitor.getClass();
                MarkingElement markingElement = (MarkingElement) inkElement;
                // The cast throws ClassCastException if the captured visitor is an ElementVisitor
                // but not an ElementModifier.
                return ((ElementModifier) elementVisitor).transform(markingElement, new p0(3));
        }
    }
}
