/*
 * Binds a target to an int code. Codes 0 and 1 pass a MaterialDynamicColors target and a
 * DynamicScheme to static helpers, and other codes have an ElementVisitor target visit a
 * SymbolElement.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.SymbolElement;

import java.util.function.Function;

public final class y0 implements Function {
    public final int id;
    /**
     * Must be MaterialDynamicColors for 0 and 1 and ElementVisitor otherwise, or apply throws
     * ClassCastException.
     */
    public final Object target;

    public y0(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 0:
                return MaterialDynamicColors.U((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.W0((MaterialDynamicColors) target, (DynamicScheme) obj);
            default:
                return ((ElementVisitor) target).visitSymbol((SymbolElement) ((InkElement) obj));
        }
    }
}
