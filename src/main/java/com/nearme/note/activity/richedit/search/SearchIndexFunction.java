/*
 * Holds a start and an end fixed at construction, and for each Integer it receives returns
 * ThirdLogSearchController.matchesIndex of those bounds and that value. SearchPredicate wraps it.
 */
package com.nearme.note.activity.richedit.search;

import kotlin.jvm.functions.Function1;

public final class SearchIndexFunction implements Function1 {
    public final int start;
    public final int end;

    public SearchIndexFunction(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ThirdLogSearchController.matchesIndex(this.start, this.end, (Integer) obj);
    }
}
