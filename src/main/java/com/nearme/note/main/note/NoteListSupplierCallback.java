/*
 * Supplier on a NoteListFragment whose kind 0 returns the fragment's own view model and any other
 * kind its shared view model. Each is fetched through a static accessor on every invoke.
 */
package com.nearme.note.main.note;

import kotlin.jvm.functions.Function0;

public final class NoteListSupplierCallback implements Function0 {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListSupplierCallback(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NoteListFragment.obtainViewModel(this.fragment);
            default:
                return NoteListFragment.obtainSharedViewModel(this.fragment);
        }
    }
}
