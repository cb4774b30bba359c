/*
 * Applies one of two operations to a captured target. Selector 0 calls MaterialDynamicColors.w0
 * with the target and a DynamicScheme. Any other selector treats the target as an ElementModifier
 * and transforms a container element's children with a MergeFunction built from that container and
 * 0.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ContainerElement;
import com.galnolia.calculator.ink.model.ElementModifier;
import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.MergeFunction;

import java.util.function.Function;

public final class m0 implements Function {
    public final Object b;
    public final int a;

    public m0(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int selector = this.a;
        Object target = this.b;
        switch (selector) {
            case 0:
                return MaterialDynamicColors.w0((MaterialDynamicColors) target, (DynamicScheme) obj);
            default:
                ElementVisitor elementVisitor = (ElementVisitor) target;
                InkElement inkElement = (InkElement) obj;
                // A null target throws NullPointerException here, before either cast.
                elementVisitor.getClass();
                // Input that is not a ContainerElement throws ClassCastException.
                ContainerElement containerElement = (ContainerElement) inkElement;
                return ((ElementModifier) elementVisitor).transformChildren(containerElement, new MergeFunction(containerElement, 0));
        }
    }
}
