package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.FractionElement;
import com.galnolia.calculator.ink.model.InkElement;

import java.util.function.Function;

public final class r implements Function {
    public final int id;
    public final Object target;

    public r(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 0:
                return MaterialDynamicColors.Z1((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.Y((MaterialDynamicColors) target, (DynamicScheme) obj);
            default:
                return ((ElementVisitor) target).visitFraction((FractionElement) ((InkElement) obj));
        }
    }
}
