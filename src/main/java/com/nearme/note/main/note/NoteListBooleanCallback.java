/*
 * Callback bound to one NoteListFragment whose kind picks the handler: 0 goes to the refresh state
 * handler, 1 to the notebook event handler, and other values to the loading state handler. Kind 1
 * casts its argument to NotebookEventData instead of Boolean, so it must be fed that type.
 */
package com.nearme.note.main.note;

import com.oplus.note.notebook.NotebookEventData;

import kotlin.jvm.functions.Function1;

public final class NoteListBooleanCallback implements Function1 {
    public final int kind;
    public final NoteListFragment fragment;

    public NoteListBooleanCallback(int i, NoteListFragment noteListFragment) {
        this.kind = i;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return NoteListFragment.onRefreshStateChanged(this.fragment, (Boolean) obj);
            case 1:
                return NoteListFragment.onNotebookEvent(this.fragment, (NotebookEventData) obj);
            default:
                return NoteListFragment.onLoadingStateChanged(this.fragment, (Boolean) obj);
        }
    }
}
