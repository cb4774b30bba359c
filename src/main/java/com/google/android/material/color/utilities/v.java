/*
 * Holds a target and an int code. Codes 0 and 1 both call highestSurface on a
 * MaterialDynamicColors target with a DynamicScheme, and other codes have an ElementVisitor target
 * visit a MathElement.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.MathElement;

import java.util.function.Function;

public final class v implements Function {
    public final int id;
    /**
     * Must be MaterialDynamicColors for 0 and 1 and ElementVisitor otherwise.
     */
    public final Object target;

    public v(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 0:
                return ((MaterialDynamicColors) target).highestSurface((DynamicScheme) obj);
            case 1:
                return ((MaterialDynamicColors) target).highestSurface((DynamicScheme) obj);
            default:
                return ((ElementVisitor) target).visitMath((MathElement) ((InkElement) obj));
        }
    }
}
