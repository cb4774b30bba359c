/*
 * Wraps a Kotlin sort function as a java.util.Comparator; each compare call passes that function
 * and both items to a static helper and returns the helper's result.
 */
package com.nearme.note.model;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class ToDoSortComparator implements Comparator {
    public final Function2 sortFunction;

    public ToDoSortComparator(ToDoSortFunction sortFunction) {
        this.sortFunction = sortFunction;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ToDoSortUtils.compareWithFunction(this.sortFunction, first, second);
    }
}
