/*
 * Kind 0 tests an element with MarkListViewModel.testItemFilter and a captured Function1. Any
 * other kind matches a WeakReference only when its referent is the captured EditorListener itself,
 * compared by identity, so a cleared reference never matches a non-null listener.
 */
package com.nearme.note.activity.richedit.mark;

import com.galnolia.calculator.ink.editor.EditorListener;

import java.lang.ref.WeakReference;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class ListenerRefPredicate implements Predicate {
    public final int kind;
    public final Object operand;

    public ListenerRefPredicate(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return this.kind != 0 ? ((WeakReference) obj).get() == (EditorListener) this.operand : MarkListViewModel.testItemFilter(obj, (Function1) this.operand);
    }
}
