/*
 * Kotlin one-argument callback whose behaviour is picked by kind. Kind 0 forwards a Boolean to
 * ActivitySharedViewModel's float-button handler, along with the stored mediator, zip function and
 * view model. Any other kind treats target as a NotebookFragment, refreshes its notebook list, and
 * switches the view model to the default folder if the stored list holds the stored item. That
 * branch unboxes the Boolean, so a null argument throws NullPointerException.
 */
package com.nearme.note.main;

import androidx.lifecycle.MediatorLiveData;

import com.oplus.note.notebook.internal.NotebookFolderItem;
import com.oplus.note.notebook.internal.NotebookFragment;
import com.oplus.note.repo.note.entity.Folder;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class FloatButtonLambda implements Function1 {
    public final int kind;
    public final Object extra;
    public final Object list;
    public final Object target;

    /**
     * The argument order differs from the field order: the first argument goes to target, the
     * second to list and the third to extra. Callers must pass them in this order for the casts in
     * invoke to hold.
     */
    public FloatButtonLambda(Object obj, int i, Object obj2, Object obj3) {
        this.kind = i;
        this.target = obj;
        this.list = obj2;
        this.extra = obj3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ActivitySharedViewModel.onFloatButtonSourceChanged((MediatorLiveData) this.target, (ActivitySharedViewModel$floatButtonChange$zipFunction$1) this.list, (ActivitySharedViewModel) this.extra, (Boolean) obj);
            default:
                NotebookFragment this$0 = (NotebookFragment) this.target;
                NotebookFolderItem noteBookItem = (NotebookFolderItem) this.extra;
                ((Boolean) obj).booleanValue();
                // Reading the field triggers the fragment's class initialization.
                int i = NotebookFragment.$r8$clinit;
                this$0.refreshNotebookList();
                // The check runs after the refresh and uses the elements' equals. The fragment
                // moves to the default folder only when the stored item is among the stored items;
                // otherwise the current folder is kept.
                if (CollectionsKt___CollectionsKt.contains((Iterable) this.list, noteBookItem)) {
                    Folder defaultFolder = this$0.getViewModel().getDefaultFolder();
                    this$0.getViewModel().switchFolder(defaultFolder);
                }
                return Unit.INSTANCE;
        }
    }
}
