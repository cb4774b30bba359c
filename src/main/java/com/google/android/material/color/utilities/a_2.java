/*
 * Adapts two unrelated operations to Function, choosing between them by the stored selector and
 * applying each to the captured target. Selector 0 treats the target as a TonalPalette and the
 * input as a DynamicScheme. Every other selector treats the target as an ElementVisitor and the
 * input as a ListingElement.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.ListingElement;

import java.util.function.Function;

public final class a_2 implements Function {
    public final Object b;
    public final int a;

    public a_2(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int selector = this.a;
        Object target = this.b;
        switch (selector) {
            case 0:
                return DynamicColor.a((TonalPalette) target, (DynamicScheme) obj);
            default:
                ElementVisitor elementVisitor = (ElementVisitor) target;
                InkElement inkElement = (InkElement) obj;
                // getClass() throws NullPointerException here when the captured visitor is null,
                // so a missing visitor fails before visit runs.
                elementVisitor.getClass();
                return elementVisitor.visit((ListingElement) inkElement);
        }
    }
}
