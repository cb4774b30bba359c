/*
 * Kotlin Function1 that takes a Boolean and decides the paint fragment's next step: start another
 * quick paint, finish the fragment, or do nothing.
 */
package com.nearme.note.paint;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaintQuickSaveFunction implements Function1 {
    public final PaintFragment fragment;

    public PaintQuickSaveFunction(PaintFragment paintFragment) {
        this.fragment = paintFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        final PaintFragment paintFragment = this.fragment;
        // When a new quick paint is being created, the emergency save is disabled if a service
        // exists and the note is marked unsaved. A new quick paint then starts only if the host is
        // a QuickPaintActivity.
        if (paintFragment.isCreateNewQuickPaint) {
            PaintService service = paintFragment.getService();
            if (service != null) {
                service.disableEmergencySave();
            }
            paintFragment.getMViewModel().setMNoteSaved(false);
            FragmentActivity activity = paintFragment.getActivity();
            QuickPaintActivity quickPaintActivity = activity instanceof QuickPaintActivity ? (QuickPaintActivity) activity : null;
            if (quickPaintActivity != null) {
                quickPaintActivity.createNewQuickPaint();
            }
        } else if (!paintFragment.isAutoSave) {
            // This is reached only outside quick-paint creation with auto-save off, and only here
            // is the Boolean used.
            paintFragment.finishWithAnimation(booleanValue);
        }
        return Unit.INSTANCE;
    }
}
