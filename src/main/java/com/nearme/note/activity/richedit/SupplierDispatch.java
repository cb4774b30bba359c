package com.nearme.note.activity.richedit;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nearme.note.activity.richedit.coverpaint.CSSPropertyManagerCoverPaint;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.activity.richedit.entity.RichData;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogSummaryController;
import com.nearme.note.external.action.impl.ScreenshotAction;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.newpaint.NewPaintPresenter;
import com.nearme.note.paint.PaintFragment;
import com.oplus.note.scenecard.R;
import com.oplus.note.scenecard.todo.ui.controller.TodoFragmentsManager;
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment;
import com.oplus.note.view.PressAnimView;
import com.oplus.richtext.editor.view.CoverPaintView;
import com.oplus.screenshot.editor.record.EditStep;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared supplier for several lambdas capturing one object; kind selects which one runs.
public final class SupplierDispatch implements Function0 {
    /**
     * Chooses the branch and is fixed at construction. A value above 11 or below 0 reaches the
     * text-label default.
     */
    public final int kind;
    /**
     * Cast differently per branch: a Bundle of fragment arguments for kind 9, a RichData for kind
     * 2, and the owning component for the lazy initializers.
     */
    public final Object target;

    public SupplierDispatch(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return NoteViewRichEditViewModel.lazyInit((NoteViewRichEditViewModel) target);
            case 1:
                return CSSPropertyManagerCoverPaint.lazyInit((CSSPropertyManagerCoverPaint) target);
            case 2:
                return WVNoteViewEditFragmentCoverPaint.lazyInitFromRichData((RichData) target);
            case 3:
                return ThirdLogSummaryController.lazyInit((ThirdLogSummaryController) target);
            case 4:
                return ScreenshotAction.lazyInit((ScreenshotAction) target);
            case 5:
                return NoteListFragment.lazyInit((NoteListFragment) target);
            case 6:
                return TodoFragment.lazyInit((TodoFragment) target);
            case 7:
                return NewPaintPresenter.lazyInit((NewPaintPresenter) target);
            case 8:
                return PaintFragment.lazyInit((PaintFragment) target);
            case 9:
                // Open the todo create page on top of the scene card activity
                Bundle bundle = (Bundle) target;
                TodoCreateFragment todoCreateFragment = new TodoCreateFragment();
                // The activity comes from a static field on the fragments manager. When it is
                // null, no page is shown and Unit is still returned, so callers get the same
                // result either way.
                FragmentActivity fragmentActivity = TodoFragmentsManager.activity;
                if (fragmentActivity != null) {
                    FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        // Each link of the transaction chain is null-checked. If any link returns
                        // null, the chain stops quietly before commit.
                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        if (beginTransaction != null) {
                            // Putting the transaction on the back stack under the fragment's tag
                            // lets back navigation pop the create page off the container.
                            FragmentTransaction backStackTransaction = beginTransaction.addToBackStack("TodoCreateFragment");
                            if (backStackTransaction != null) {
                                int containerId = R.id.container;
                                // The Bundle is attached before the transaction adds the fragment,
                                // so the fragment has its arguments when it is created.
                                todoCreateFragment.setArguments(bundle);
                                Unit unit = Unit.INSTANCE;
                                // This adds rather than replaces, so whatever already sits in the
                                // container stays beneath the create page.
                                FragmentTransaction add = backStackTransaction.add(containerId, todoCreateFragment, "TodoCreateFragment");
                                if (add != null) {
                                    // commitAllowingStateLoss lets the commit go through even
                                    // after the activity saved its state, with the risk that the
                                    // change is dropped if the activity is recreated.
                                    add.commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 10:
                PressAnimView pressAnimView = (PressAnimView) target;
                int pressState = PressAnimView.ANIM_STATE_IDLE;
                // A new wrapper bound to the captured view is built on every call; nothing is
                // cached.
                return new PressAnimView.SeamlessCallbackWrapper(pressAnimView);
            case 11:
                CoverPaintView coverPaintView = (CoverPaintView) target;
                int paintMode = CoverPaintView.MODE_NONE;
                // Builds an inner-class listener tied to this particular CoverPaintView instance.
                return coverPaintView.new PaintListener();
            default:
                EditStep editStep = (EditStep) target;
                // Reached by kind 12 and every other unlisted value. It joins the prefix with the
                // step's toString text, so a null step yields replaceNode:null.
                return "replaceNode:" + editStep;
        }
    }
}
