/*
 * One Function1 for six one-argument callbacks, picked by kind. Kinds 0 to 3 forward value, text,
 * state and list changes to the quick-note view model, the search animator and the to-do screens.
 * Kind 4 passes one note to a backup mover. The default hands the argument and the target array to
 * a sequence helper.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.main.note.SearchViewAnimatorHelper;
import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.main.todo.TodoListFragment;
import com.oplus.migrate.backuprestore.plugin.mover.RichNoteMover;
import com.nearme.note.model.RichNoteWithAttachments;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt___SequencesKt$minus$2;

public final class RichEditFunctionDispatcher implements Function1 {
    public final int kind;
    /**
     * Its type depends on kind; in the default branch it is an Object array, not a screen or
     * helper object.
     */
    public final Object target;

    public RichEditFunctionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return QuickNoteListViewModel.onValueChanged((QuickNoteListViewModel) target, (Long) arg);
            case 1:
                return SearchViewAnimatorHelper.onTextChanged((SearchViewAnimatorHelper) target, (String) arg);
            case 2:
                return TodoFragment.onStateChanged((TodoFragment) target, (Boolean) arg);
            case 3:
                return TodoListFragment.onListChanged((TodoListFragment) target, (List) arg);
            case 4:
                return RichNoteMover.handleRichNote((RichNoteMover) target, (RichNoteWithAttachments) arg);
            default:
                return SequencesKt___SequencesKt$minus$2.a(arg, (Object[]) target);
        }
    }
}
