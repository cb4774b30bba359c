/*
 * Binds a target to an int code. Codes 0 to 3 pass a MaterialDynamicColors target and a
 * DynamicScheme to static helpers, and other codes have a DefaultElementVisitor target visit a
 * ValueElement.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.DefaultElementVisitor;
import com.galnolia.calculator.ink.model.ElementFunction;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.ValueElement;

import java.util.function.Function;

public final class v0 implements Function {
    public final int id;
    public final Object target;

    public v0(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 0:
                return MaterialDynamicColors.f((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.h((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.A0((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.l1((MaterialDynamicColors) target, (DynamicScheme) obj);
            default:
                ValueElement value = (ValueElement) ((InkElement) obj);
                // A new ElementFunction built from the same value and 0 is passed with each visit,
                // so the visitor gets both the element and a function constructed from it.
                return ((DefaultElementVisitor) target).visitValue(value, new ElementFunction(value, 0));
        }
    }
}
