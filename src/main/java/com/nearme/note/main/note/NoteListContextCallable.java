/*
 * Callable whose kind picks the work. Kind 0 runs queryFolderData on the NoteListViewModel held in
 * target. Any other kind passes target as a Context to OcrDownloadUtils.checkOcrResources. The
 * result is returned as is, and exceptions pass out of call to the caller.
 */
package com.nearme.note.main.note;

import android.content.Context;

import com.nearme.note.util.OcrDownloadUtils;

import java.util.concurrent.Callable;

public final class NoteListContextCallable implements Callable {
    public final int kind;
    public final Object target;

    public NoteListContextCallable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return NoteListViewModel.queryFolderData((NoteListViewModel) this.target);
            default:
                return OcrDownloadUtils.checkOcrResources((Context) this.target);
        }
    }
}
