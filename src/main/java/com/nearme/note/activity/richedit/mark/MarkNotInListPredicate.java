/*
 * Kind 0 defers to MarkListViewModel.testMarkFilter with a captured Function1. Any other kind
 * keeps a RecognizerEntry only when its id is absent from a captured List, so entries whose ids
 * are listed are dropped.
 */
package com.nearme.note.activity.richedit.mark;

import com.oplus.omes.pcc.ssdk.core.RecognizerConfig;
import com.oplus.omes.pcc.ssdk.core.RecognizerEntry;

import java.util.List;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class MarkNotInListPredicate implements Predicate {
    public final int kind;
    public final Object operand;

    public MarkNotInListPredicate(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        if (this.kind == 0) {
            return MarkListViewModel.testMarkFilter(obj, (Function1) this.operand);
        }
        List list = (List) this.operand;
        RecognizerEntry entry = (RecognizerEntry) obj;
        // loads RecognizerConfig before the entry is read
        int defaultMode = RecognizerConfig.defaultMode;
        // An empty list keeps every entry, and ids are compared through the list's contains.
        return !list.contains(entry.id);
    }
}
