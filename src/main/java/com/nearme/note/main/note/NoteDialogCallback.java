/*
 * One-argument callback over a target and a second value. Kind 0 passes a Boolean result, with the
 * list fragment and a Folder, to onFolderActionResult. Kind 1 and every other kind pass a TextView
 * and a stored List to the bindLinkText of the user agreement or privacy policy activity.
 */
package com.nearme.note.main.note;

import android.widget.TextView;

import com.nearme.note.setting.privacypolicy.NoteUserAgreementActivity;
import com.nearme.note.setting.privacypolicy.PrivacyPolicyActivity;
import com.oplus.note.repo.note.entity.Folder;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class NoteDialogCallback implements Function1 {
    public final int kind;
    public final Object target;

    public NoteDialogCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        // The second argument lands in folder even when it is a List, because kind 1 and the
        // default case cast that same field to List.
        this.folder = obj2;
    }

    public final Object folder;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return NoteListFragment.onFolderActionResult((NoteListFragment) this.target, (Folder) this.folder, (Boolean) obj);
            case 1:
                return NoteUserAgreementActivity.bindLinkText((NoteUserAgreementActivity) this.target, (List) this.folder, (TextView) obj);
            default:
                return PrivacyPolicyActivity.bindLinkText((PrivacyPolicyActivity) this.target, (List) this.folder, (TextView) obj);
        }
    }
}
