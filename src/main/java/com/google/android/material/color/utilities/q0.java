/*
 * Pairs a target with an int code. In apply the target is used as MaterialDynamicColors for code
 * 0, as an ElementVisitor over a GarbageElement for code 1, and for other codes as an IOFunction
 * passed with the argument to IOStream.y.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.GarbageElement;
import com.galnolia.calculator.ink.model.InkElement;

import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOStream;

public final class q0 implements Function {
    public final int id;
    /**
     * Its runtime type must suit the code, or apply throws ClassCastException.
     */
    public final Object target;

    public q0(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 0:
                return MaterialDynamicColors.V1((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 1:
                return ((ElementVisitor) target).visitGarbage((GarbageElement) ((InkElement) obj));
            default:
                return IOStream.y((IOFunction) target, obj);
        }
    }
}
