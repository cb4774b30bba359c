/*
 * Supplier on a NoteListFragment that returns obtainListState for kind 0 and obtainEditState for
 * any other kind. It asks again on every call and holds nothing but the kind and the fragment.
 */
package com.nearme.note.main.note;

import kotlin.jvm.functions.Function0;

public final class NoteListStateSupplier implements Function0 {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListStateSupplier(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NoteListFragment.obtainListState(this.fragment);
            default:
                return NoteListFragment.obtainEditState(this.fragment);
        }
    }
}
