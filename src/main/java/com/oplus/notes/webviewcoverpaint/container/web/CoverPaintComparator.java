package com.oplus.notes.webviewcoverpaint.container.web;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

/**
 * Exposes a two-argument Kotlin function as a Comparator whose result is the function's returned
 * Number converted to an int.
 */
public final class CoverPaintComparator implements Comparator {
    public final int type;
    public final Function2 compareFunction;

    public CoverPaintComparator(CoverPaintCompareFunction function2, int type) {
        this.type = type;
        this.compareFunction = function2;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int type = this.type;
        Function2 function2 = this.compareFunction;
        // Both branches invoke the same function in the same way, so the type value does not
        // change the ordering.
        switch (type) {
            case 0:
                return ((Number) function2.invoke(obj, obj2)).intValue();
            default:
                return ((Number) function2.invoke(obj, obj2)).intValue();
        }
    }
}
