/*
 * Adapts either a Kotlin two-argument function or a commons-io IOComparator to
 * java.util.Comparator, picked by kind.
 */
package com.oplus.note.logger.internal;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

import org.apache.commons.io.function.IOComparator;

public final class ComparatorWrapper implements Comparator {
    public final int kind;
    public final Object target;

    public ComparatorWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object first, Object second) {
        // kind 0 wraps a Kotlin comparison function, any other kind an IOComparator
        switch (kind) {
            case 0:
                // The function must return a Number, and its intValue is the result; for example,
                // a Long of -3 gives -3.
                return ((Number) ((Function2) target).invoke(first, second)).intValue();
            default:
                return ((IOComparator) target).asComparator().compare(first, second);
        }
    }
}
