/*
 * Runnable for deferred work on a NoteListFragment: kind 0 calls refreshAfterDelete and any other
 * kind calls refreshEmptyState. Both are static calls that receive the fragment stored here.
 */
package com.nearme.note.main.note;

public final class NoteListRunnable implements Runnable {
    public final int kind;

    public NoteListRunnable(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    public final NoteListFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NoteListFragment.refreshAfterDelete(this.fragment);
                return;
            default:
                NoteListFragment.refreshEmptyState(this.fragment);
                return;
        }
    }
}
