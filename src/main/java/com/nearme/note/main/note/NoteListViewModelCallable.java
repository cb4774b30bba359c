/*
 * Stateless Callable that returns NoteListViewModel.queryNoteGuids(), so the query can be
 * submitted as a task.
 */
package com.nearme.note.main.note;

import java.util.concurrent.Callable;

public final class NoteListViewModelCallable implements Callable {
    @Override // java.util.concurrent.Callable
    public final Object call() {
        return NoteListViewModel.queryNoteGuids();
    }
}
