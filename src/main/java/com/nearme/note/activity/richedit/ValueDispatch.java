/*
 * Uses the same dispatch scheme as the other one-argument adapters. The stored kind fixes which
 * static handler runs, target becomes its first argument, and the invoke argument becomes its
 * second, after casts to the types that handler takes. The handler's return value goes back to the
 * caller unchanged.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.activity.list.NoteViewHolder;
import com.nearme.note.activity.richedit.webview.StylusConnectHelper;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.paint.NewPaintFragment;
import com.nearme.note.thirdlog.ThirdLogStreamAnimatorHelper;
import com.oplus.migrate.backuprestore.plugin.mover.RichNoteMover;

import kotlin.jvm.functions.Function1;

// Shared one-argument callback for several lambdas; kind selects which one runs.
public final class ValueDispatch implements Function1 {
    /**
     * Values 0 to 5 name specific handlers; every other value reaches the progress handler.
     */
    public final int kind;
    /**
     * Must be an instance of the class whose handler the kind selects, or invoke throws
     * ClassCastException.
     */
    public final Object target;

    public ValueDispatch(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return QuickNoteListViewModel.onTextChanged((QuickNoteListViewModel) target, (String) obj);
            case 1:
                return StylusConnectHelper.onStylusChanged((StylusConnectHelper) target, (Boolean) obj);
            case 2:
                return NoteListFragment.onViewHolderChanged((NoteListFragment) target, (NoteViewHolder) obj);
            case 3:
                return TodoFragment.onStateChanged((TodoFragment) target, (Boolean) obj);
            case 4:
                return NewPaintFragment.onStateChanged((NewPaintFragment) target, (Boolean) obj);
            case 5:
                return ThirdLogStreamAnimatorHelper.onStateChanged((ThirdLogStreamAnimatorHelper) target, (Boolean) obj);
            default:
                // The default branch expects obj to be an Integer. A null obj still passes the
                // cast and reaches the handler as null.
                return RichNoteMover.onProgress((RichNoteMover) target, (Integer) obj);
        }
    }
}
