/*
 * Kotlin Function1 with a type code. Code 0 treats the value as a Boolean and decides the new
 * paint fragment's next step. Any other code forwards notebook event data to the hand-paint
 * notebook helper and returns its result.
 */
package com.nearme.note.paint;

import androidx.fragment.app.FragmentActivity;

import com.oplus.note.notebook.NotebookEventData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaintResultConsumer implements Function1 {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintResultConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                NewPaintFragment newPaintFragment = (NewPaintFragment) target;
                boolean booleanValue = ((Boolean) value).booleanValue();
                // For a new quick paint, the note is marked unsaved and resources are cleaned up
                // before the host QuickPaintActivity, if there is one, starts the next paint.
                // Unlike PaintQuickSaveFunction, this path has no emergency-save step.
                if (newPaintFragment.isCreateNewQuickPaint) {
                    newPaintFragment.getMViewModel().setMNoteSaved(false);
                    newPaintFragment.cleanupResources();
                    FragmentActivity activity = newPaintFragment.getActivity();
                    QuickPaintActivity quickPaintActivity = activity instanceof QuickPaintActivity ? (QuickPaintActivity) activity : null;
                    if (quickPaintActivity != null) {
                        quickPaintActivity.createNewQuickPaint();
                    }
                } else if (!newPaintFragment.isAutoSave) {
                    // This is reached only outside quick-paint creation with auto-save off; the
                    // Boolean goes to finishWithAnimation.
                    newPaintFragment.finishWithAnimation(booleanValue);
                }
                return Unit.INSTANCE;
            default:
                return HandPaintNotebookHelper.onChooseNotebook((HandPaintNotebookHelper) target, (NotebookEventData) value);
        }
    }
}
