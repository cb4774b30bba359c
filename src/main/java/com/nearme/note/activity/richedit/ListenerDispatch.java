/*
 * Adapts one Kotlin one-argument function type to several unrelated handlers. The constructor
 * stores a captured object and a selector. invoke casts the captured object and the incoming
 * argument to the types the chosen static handler expects, then returns that handler's result.
 * Both fields are final, so each instance stays bound to one handler for its whole life.
 */
package com.nearme.note.activity.richedit;

import android.content.res.Resources;

import com.nearme.note.activity.richedit.mark.MarkListPanelFragment;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment;
import com.nearme.note.activity.richedit.webview.StylusConnectHelper;
import com.nearme.note.activity.richedit.webview.WVQuickNoteViewEditFragment;
import com.nearme.note.main.todo.TodoListFragment;
import com.nearme.note.viewmodel.ToDoViewModel;

import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;

// Shared one-argument callback for several lambdas; kind selects which one runs.
public final class ListenerDispatch implements Function1 {
    /**
     * Selector for invoke. Values 0 to 5 each pick a named handler, and any other value, negative
     * ones included, falls to the date handler.
     */
    public final int kind;
    /**
     * Passed to the chosen handler as its first argument. Its runtime type must match the branch
     * that kind selects, or the cast in invoke throws ClassCastException.
     */
    public final Object target;

    public ListenerDispatch(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Kind 0 is the only branch whose target is a Resources object rather than a
                // component, and obj must be an Integer.
                return QuickNoteListMarginViewModel.calculateMargin((Resources) target, (Integer) obj);
            case 1:
                return MarkListPanelFragment.onMarksChanged((MarkListPanelFragment) target, (List) obj);
            case 2:
                return ThirdLogDetailFragment.onStateChanged((ThirdLogDetailFragment) target, (Boolean) obj);
            case 3:
                return StylusConnectHelper.onConnectChanged((StylusConnectHelper) target, (Boolean) obj);
            case 4:
                return WVQuickNoteViewEditFragment.onStateChanged((WVQuickNoteViewEditFragment) target, (Boolean) obj);
            case 5:
                return TodoListFragment.onStateChanged((TodoListFragment) target, (Boolean) obj);
            default:
                return ToDoViewModel.onDateChanged((ToDoViewModel) target, (Date) obj);
        }
    }
}
