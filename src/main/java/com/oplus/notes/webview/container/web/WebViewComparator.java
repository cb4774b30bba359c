/*
 * Adapts a two-argument Kotlin function into a Comparator. Each compare call invokes the function
 * and unboxes the Number it returns to an int, so the function must return a Number.
 */
package com.oplus.notes.webview.container.web;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class WebViewComparator implements Comparator {
    public final Function2 compareFunction;

    public WebViewComparator(SortEntryComparator function2) {
        this.compareFunction = function2;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((Number) this.compareFunction.invoke(obj, obj2)).intValue();
    }
}
