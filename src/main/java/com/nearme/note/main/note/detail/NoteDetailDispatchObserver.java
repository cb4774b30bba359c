/*
 * Forwards each LiveData emission to one of two static handlers, picked by the type code fixed at
 * construction; the stored target and the emitted value are cast to whatever that handler expects.
 */
package com.nearme.note.main.note.detail;

import androidx.lifecycle.Observer;

import com.nearme.note.main.note.SelectedRichNoteInfo;
import com.platform.usercenter.basic.core.mvvm.NetworkBoundResource;

public final class NoteDetailDispatchObserver implements Observer {
    // Selects which of the callbacks below runs.
    public final int type;

    /**
     * Type 0 needs a NoteDetailFragment target and any other code a NetworkBoundResource; a target
     * of another class makes onChanged throw ClassCastException.
     */
    public NoteDetailDispatchObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                NoteDetailFragment.onSelectedNoteChanged((NoteDetailFragment) target, (SelectedRichNoteInfo) value);
                break;
            default:
                NetworkBoundResource.onSourceChanged((NetworkBoundResource) target, value);
                break;
        }
    }
}
