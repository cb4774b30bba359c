package com.nearme.note.activity.richedit.thirdlog;

import com.nearme.note.activity.richedit.webview.WVQuickNoteViewEditFragment;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.repoproxy.TodoRepoProxy;
import com.nearme.note.viewmodel.ToDoViewModel;
import com.oplus.screenshot.editor.fragment.EditCanvasFragment;

import java.util.Date;

import kotlin.collections.AbstractCollection;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt___SequencesKt;

public final class ThirdLogMapper implements Function1 {
    public final int kind;
    public final Object operand;

    public ThirdLogMapper(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object target = this.operand;
        switch (i) {
            case 0:
                return ThirdLogDetailFragment.handleBooleanResult((ThirdLogDetailFragment) target, (Boolean) obj);
            case 1:
                return WVQuickNoteViewEditFragment.onFloatValue((WVQuickNoteViewEditFragment) target, (Float) obj);
            case 2: {
                NoteListFragment fragment = (NoteListFragment) target;
                // NoteListFragment.handleIntResult takes the Integer first and the fragment
                // second, the reverse of the other cases.
                return NoteListFragment.handleIntResult((Integer) obj, fragment);
            }
            case 3:
                // Kinds 3 and 4 call refreshForDate, while ThirdLogDispatcher's kinds 2 and 3 call
                // loadForDate on the same two types.
                return TodoRepoProxy.refreshForDate((TodoRepoProxy) target, (Date) obj);
            case 4:
                return ToDoViewModel.refreshForDate((ToDoViewModel) target, (Date) obj);
            case 5:
                return EditCanvasFragment.onActionResultCallback((EditCanvasFragment) target, (Integer) obj);
            case 6:
                return AbstractCollection.b((AbstractCollection) target, obj);
            default:
                return SequencesKt___SequencesKt.o((Function2) target, (IndexedValue) obj);
        }
    }
}
