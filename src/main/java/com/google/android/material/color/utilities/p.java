/*
 * Dispatches one argument on the constructor's int. Codes 0 to 3 pass a DynamicScheme to static
 * MaterialDynamicColors helpers, and 4 returns a GraphicsBox's bounding box. Any other code wraps
 * a List in a new ListingElement.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.graphics.GraphicsBox;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.ListingElement;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class p implements Function {
    /**
     * Fixed per instance; values above 4, and negatives, reach the ListingElement branch.
     */
    public final int id;

    public p(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.s0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.t((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.V((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.y0((DynamicScheme) obj);
            case 4:
                GraphicsBox graphicsBox = (GraphicsBox) obj;
                // Reading the field makes sure its class is initialized.
                AtomicInteger idCounter = InkElement.ID_COUNTER;
                return graphicsBox.getBoundBox();
            default:
                // Each call builds a new element from the given list.
                return new ListingElement((List) obj);
        }
    }
}
