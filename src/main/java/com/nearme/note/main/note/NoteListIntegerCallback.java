/*
 * Integer callback on a NoteListFragment: kind 0 goes to onNoteCountChanged, any other kind to
 * onSelectedCountChanged. The second handler takes the Integer first and the fragment second, the
 * reverse of the first handler.
 */
package com.nearme.note.main.note;

import kotlin.jvm.functions.Function1;

public final class NoteListIntegerCallback implements Function1 {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListIntegerCallback(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return NoteListFragment.onNoteCountChanged(this.fragment, (Integer) obj);
            default:
                return NoteListFragment.onSelectedCountChanged((Integer) obj, this.fragment);
        }
    }
}
