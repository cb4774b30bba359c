/*
 * Callback on a NoteListFragment. Kind 0 forwards a kotlin Pair to onPairChanged, and any other
 * kind forwards a Boolean to onEditModeChanged. A value of the wrong type for the kind throws
 * ClassCastException.
 */
package com.nearme.note.main.note;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class NoteListPairCallback implements Function1 {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListPairCallback(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return NoteListFragment.onPairChanged(this.fragment, (Pair) obj);
            default:
                return NoteListFragment.onEditModeChanged(this.fragment, (Boolean) obj);
        }
    }
}
