/*
 * Binds a target to an int code, so apply makes one call on that target with the argument. Codes 0
 * to 3 treat the target as MaterialDynamicColors and the argument as a DynamicScheme. Other codes
 * have an ElementVisitor target visit an InkPage.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.InkPage;

import java.util.function.Function;

public final class q implements Function {
    public final int id;
    /**
     * Must fit the code, a MaterialDynamicColors for 0 to 3 and an ElementVisitor otherwise, or
     * the cast in apply throws.
     */
    public final Object target;

    public q(Object target, int id) {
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
                return MaterialDynamicColors.k1((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.C((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 3:
                return ((MaterialDynamicColors) target).highestSurface((DynamicScheme) obj);
            default:
                return ((ElementVisitor) target).visitPage((InkPage) ((InkElement) obj));
        }
    }
}
