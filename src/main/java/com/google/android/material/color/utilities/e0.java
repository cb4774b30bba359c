/*
 * Holds a target object and a selector and applies one of two operations to the input. Selector 0
 * calls MaterialDynamicColors.z0 with the target and a DynamicScheme. Any other selector has the
 * target, as an ElementModifier, transform a PlaceholderElement using a new j0 built from 7.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementModifier;
import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.PlaceholderElement;

import java.util.function.Function;

public final class e0 implements Function {
    public final Object b;
    public final int a;

    public e0(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int selector = this.a;
        Object target = this.b;
        switch (selector) {
            case 0:
                return MaterialDynamicColors.z0((MaterialDynamicColors) target, (DynamicScheme) obj);
            default:
                ElementVisitor elementVisitor = (ElementVisitor) target;
                InkElement inkElement = (InkElement) obj;
                // A null target throws NullPointerException here, before the casts below run.
                elementVisitor.getClass();
                // Input that is not a PlaceholderElement throws ClassCastException.
                PlaceholderElement placeholderElement = (PlaceholderElement) inkElement;
                return ((ElementModifier) elementVisitor).transform(placeholderElement, new androidx.appsearch.platformstorage.j0(7));
        }
    }
}
