/*
 * Callback on a NoteListFragment. Kind 0 forwards a FolderInfo to onFolderInfoChanged, and any
 * other kind forwards a Boolean to onSyncStateChanged. The argument type depends on the kind, so
 * an instance must only receive the type its kind casts to.
 */
package com.nearme.note.main.note;

import com.nearme.note.data.FolderInfo;

import kotlin.jvm.functions.Function1;

public final class NoteListFolderInfoCallback implements Function1 {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListFolderInfoCallback(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return NoteListFragment.onFolderInfoChanged(this.fragment, (FolderInfo) obj);
            default:
                return NoteListFragment.onSyncStateChanged(this.fragment, (Boolean) obj);
        }
    }
}
