/*
 * LiveData observer that passes each new Folder value, together with its fragment, to
 * NoteListFragment.onCurrentFolderChanged; a null emission casts without error and is forwarded as
 * null.
 */
package com.nearme.note.main.note;

import androidx.lifecycle.Observer;

import com.oplus.note.repo.note.entity.Folder;

public final class NoteFolderObserver implements Observer {
    public final NoteListFragment fragment;

    public NoteFolderObserver(NoteListFragment noteListFragment) {
        this.fragment = noteListFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        NoteListFragment.onCurrentFolderChanged(this.fragment, (Folder) obj);
    }
}
