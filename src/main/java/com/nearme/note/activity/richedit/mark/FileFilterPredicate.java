/*
 * Tests elements by kind: kind 0 defers to MarkListViewModel.testRemoveFilter with a captured
 * Function1, and kind 1 passes a captured String and the element, cast to IOCase, to IOCase.a.
 */
package com.nearme.note.activity.richedit.mark;

import java.io.File;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.IOFileFilter;

public final class FileFilterPredicate implements Predicate {
    public final int kind;
    public final Object operand;

    public FileFilterPredicate(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        Object target = this.operand;
        if (i == 0) {
            return MarkListViewModel.testRemoveFilter(obj, (Function1) target);
        }
        // Every kind other than 0 and 1 lands here, so it asks a captured IOFileFilter to accept
        // the element as a File.
        if (i != 1) {
            return ((IOFileFilter) target).accept((File) obj);
        }
        return IOCase.a((String) target, (IOCase) obj);
    }
}
