/*
 * No-argument supplier that returns a view model through a static accessor on the stored
 * NoteListFragment. Kind 0 returns the notebook view model, any other kind the search view model,
 * and each invoke fetches it again.
 */
package com.nearme.note.main.note;

import kotlin.jvm.functions.Function0;

public final class NoteListFragmentSupplier implements Function0 {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListFragmentSupplier(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NoteListFragment.obtainNotebookViewModel(this.fragment);
            default:
                return NoteListFragment.obtainSearchViewModel(this.fragment);
        }
    }
}
