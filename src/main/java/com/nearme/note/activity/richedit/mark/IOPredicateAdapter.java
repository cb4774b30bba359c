/*
 * Predicate whose kind picks between two delegations: kind 0 passes the element and a captured
 * Function1 to MarkListViewModel.testClearFilter, and any other kind passes a captured IOPredicate
 * and the element to IOStream.B.
 */
package com.nearme.note.activity.richedit.mark;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

import org.apache.commons.io.function.IOPredicate;
import org.apache.commons.io.function.IOStream;

public final class IOPredicateAdapter implements Predicate {
    public final int kind;
    public final Object operand;

    public IOPredicateAdapter(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        Object target = this.operand;
        if (i != 0) {
            return IOStream.B((IOPredicate) target, obj);
        }
        return MarkListViewModel.testClearFilter(obj, (Function1) target);
    }
}
