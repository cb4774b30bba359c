/*
 * Packs many zero-argument callbacks into one Function0 class. The constructor stores a target
 * object and an integer kind, and invoke switches on kind to cast the target to the type that
 * branch expects and run the matching action. Most branches hand the target to a static
 * invokeCallback on the target's own class. The rest build a wrapper object around a view, reset
 * an animator, or format a log string. The kind must match the runtime type of the target, because
 * every cast happens only when invoke runs.
 */
package com.nearme.note.activity.notebook;

import app.sync.util.LogFormatter;

import com.nearme.note.activity.richedit.thirdlog.ThirdLogSummaryController;
import com.nearme.note.activity.richedit.webview.HandPaintToolKitHelper;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.external.action.impl.NewPaintAction;
import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.main.todo.TodoListFragment;
import com.nearme.note.newpaint.NewPaintPresenter;
import com.nearme.note.paint.HandPaintNoteRecycleAndRecoverHelper;
import com.nearme.note.paint.NewPaintFragment;
import com.oplus.note.view.PressAnimView;
import com.oplus.notes.webview.container.web.BounceLayout;
import com.oplus.richtext.editor.view.CoverPaintHelper;
import com.oplus.richtext.editor.view.CoverPaintView;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation;
import com.oplus.screenshot.editor.gesture.ScaleData2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.time.AbstractLongTimeSource;

public final class NotebookCallbackDispatcher implements Function0 {
    /**
     * Selects the branch in invoke. Values 0 to 16 have their own case, and any other value falls
     * to the default branch, which casts the target to AbstractLongTimeSource.
     */
    public final int kind;
    /**
     * Receiver for the chosen branch. It is declared as Object, so a mismatch with kind shows up
     * as a ClassCastException only when invoke runs, not at construction.
     */
    public final Object target;

    public NotebookCallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return NoteBookViewModel.invokeCallback((NoteBookViewModel) target);
            case 1:
                return ThirdLogSummaryController.invokeCallback((ThirdLogSummaryController) target);
            case 2:
                return HandPaintToolKitHelper.invokeCallback((HandPaintToolKitHelper) target);
            case 3:
                return WVNoteViewEditFragment.invokeCallback((WVNoteViewEditFragment) target);
            case 4:
                return NewPaintAction.invokeCallback((NewPaintAction) target);
            case 5:
                return TodoFragment.invokeCallback((TodoFragment) target);
            case 6:
                return TodoListFragment.invokeCallback((TodoListFragment) target);
            case 7:
                return NewPaintPresenter.invokeCallback((NewPaintPresenter) target);
            case 8:
                return HandPaintNoteRecycleAndRecoverHelper.invokeCallback((HandPaintNoteRecycleAndRecoverHelper) target);
            case 9:
                return NewPaintFragment.invokeCallback((NewPaintFragment) target);
            // Kinds 10 and 12 return a newly constructed helper that wraps the view rather than
            // Unit, so each invoke gives the caller a fresh instance.
            case 10: {
                PressAnimView view = (PressAnimView) target;
                return new PressAnimView.SeamlessCallbackWrapper(view);
            }
            case 11:
                return BounceLayout.invokeCallback((BounceLayout) target);
            case 12: {
                CoverPaintView view = (CoverPaintView) target;
                return new CoverPaintHelper(view);
            }
            // Kinds 13 and 14 call resetState only for its side effect and return Unit.INSTANCE,
            // the Kotlin value for a function with no result.
            case 13:
                ((ToolbarAnimator) target).resetState();
                return Unit.INSTANCE;
            case 14:
                ((TableToolbarFloatAnimation) target).resetState();
                return Unit.INSTANCE;
            case 15:
                // Kinds 15 and 16 only build log text from the target. String concatenation calls
                // toString on scaleData, so a null target gives "onScale:null" instead of
                // throwing.
                ScaleData2 scaleData = (ScaleData2) target;
                return "onScale:" + scaleData;
            case 16:
                return LogFormatter.concat2("clearTouchLock: ", (String) target);
            // Reached for any kind outside 0 to 16.
            default:
                return AbstractLongTimeSource.a((AbstractLongTimeSource) target);
        }
    }
}
