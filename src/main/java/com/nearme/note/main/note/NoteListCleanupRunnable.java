/*
 * Runnable bound to a NoteListFragment: kind 0 calls performCleanup and any other kind calls
 * performRelayout. Both are static calls that receive the stored fragment, and they run on
 * whatever thread executes this runnable.
 */
package com.nearme.note.main.note;

public final class NoteListCleanupRunnable implements Runnable {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListCleanupRunnable(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NoteListFragment.performCleanup(this.fragment);
                return;
            default:
                NoteListFragment.performRelayout(this.fragment);
                return;
        }
    }
}
