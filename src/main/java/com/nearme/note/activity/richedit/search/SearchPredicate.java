/*
 * Adapts a SearchIndexFunction into a java.util.function.Predicate: each element and the stored
 * function go to ThirdLogSearchController.testIndex, whose result becomes the test outcome.
 */
package com.nearme.note.activity.richedit.search;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class SearchPredicate implements Predicate {
    public final Function1 matcher;

    public SearchPredicate(SearchIndexFunction searchIndexFunction) {
        this.matcher = searchIndexFunction;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return ThirdLogSearchController.testIndex(obj, this.matcher);
    }
}
