/*
 * No-argument supplier over a NoteListFragment: kind 0 returns obtainNoteCount and any other kind
 * returns obtainSelectedCount. Nothing is cached here, so every invoke asks the fragment again.
 */
package com.nearme.note.main.note;

import kotlin.jvm.functions.Function0;

public final class NoteListCountSupplier implements Function0 {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListCountSupplier(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NoteListFragment.obtainNoteCount(this.fragment);
            default:
                return NoteListFragment.obtainSelectedCount(this.fragment);
        }
    }
}
