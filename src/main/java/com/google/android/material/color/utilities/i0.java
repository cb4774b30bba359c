/*
 * Holds a target and a selector and applies one of three operations. Selector 0 calls
 * MaterialDynamicColors.H0 with the target and a DynamicScheme. Selector 1 has the target, as an
 * ElementModifier, transform a nested element with a NestedFunction bound to that element. Other
 * selectors pass the target, as an IOFunction, together with the input to IOStream.q.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementModifier;
import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.NestedElement;
import com.galnolia.calculator.ink.model.NestedFunction;

import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOStream;

public final class i0 implements Function {
    public final Object b;
    public final int a;

    public i0(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int selector = this.a;
        Object target = this.b;
        switch (selector) {
            case 0:
                return MaterialDynamicColors.H0((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 1:
                ElementVisitor elementVisitor = (ElementVisitor) target;
                InkElement inkElement = (InkElement) obj;
                // getClass() throws NullPointerException for a null target before the casts below
                // run.
                elementVisitor.getClass();
                NestedElement nestedElement = (NestedElement) inkElement;
                return ((ElementModifier) elementVisitor).transform(nestedElement, new NestedFunction(nestedElement, 0));
            default:
                // The input is passed without a cast, so checking its type is left to IOStream.q.
                return IOStream.q((IOFunction) target, obj);
        }
    }
}
