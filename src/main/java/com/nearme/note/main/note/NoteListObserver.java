/*
 * LiveData observer that hands each emitted List, with the stored Function1 listener, to
 * NoteListViewModel.onNotesChanged, list first.
 */
package com.nearme.note.main.note;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class NoteListObserver implements Observer {
    public final Function1 listener;

    public NoteListObserver(Function1 function1) {
        this.listener = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        NoteListViewModel.onNotesChanged((List) obj, this.listener);
    }
}
