/*
 * Selects among seven operations: four MaterialDynamicColors lookups on a DynamicScheme, reading a
 * graphic shape's bounding box, and wrapping the first list entry in a WrappedElement. For
 * selector 6 and above, it returns a ByteOrderMark's length boxed as an Integer.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.graphics.GraphicShape;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.WrappedElement;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.io.ByteOrderMark;

public final class h implements Function {
    public final int a;

    public h(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.T0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.B((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.c((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.s((DynamicScheme) obj);
            case 4:
                return ((GraphicShape) obj).getBoundBox();
            case 5:
                // Only the first list entry is wrapped; an empty list throws
                // IndexOutOfBoundsException.
                return new WrappedElement((InkElement) ((List) obj).get(0));
            default:
                // The length is the mark's byte count, for example 3 for the UTF-8 mark.
                return Integer.valueOf(((ByteOrderMark) obj).length());
        }
    }
}
