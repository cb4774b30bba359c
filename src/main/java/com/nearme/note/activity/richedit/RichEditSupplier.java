/*
 * Defers one of two fragment actions until invoke. A fragment and a Parcelable are captured at
 * construction. Kind 0 treats them as an edit fragment with an attachment, and any other kind
 * treats them as a note list fragment with a folder.
 */
package com.nearme.note.activity.richedit;

import android.os.Parcelable;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.main.BaseFragment;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.model.Attachment;
import com.oplus.note.repo.note.entity.Folder;

import kotlin.jvm.functions.Function0;

public final class RichEditSupplier implements Function0 {
    public final int kind;
    public final BaseFragment fragment;
    /**
     * Typed only as Parcelable; it must be an Attachment for kind 0 and a Folder otherwise, or the
     * cast in invoke fails.
     */
    public final Parcelable parcelable;

    public RichEditSupplier(BaseFragment baseFragment, Parcelable parcelable, int kind) {
        this.kind = kind;
        this.fragment = baseFragment;
        this.parcelable = parcelable;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Parcelable parcelable = this.parcelable;
        BaseFragment baseFragment = this.fragment;
        switch (kind) {
            case 0:
                return DataOperatorController.handleAttachment((WVNoteViewEditFragment) baseFragment, (Attachment) parcelable);
            default:
                return NoteListFragment.handleFolder((NoteListFragment) baseFragment, (Folder) parcelable);
        }
    }
}
