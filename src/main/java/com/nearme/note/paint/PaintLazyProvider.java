/*
 * Kotlin Function0 whose type code selects one of three jobs on the stored target. It starts a
 * notebook helper's privacy password check, forwards to a crop activity's preview-ready handler,
 * or builds a new popup menu for the paint service.
 */
package com.nearme.note.paint;

import com.nearme.note.activity.richedit.aigcsummary.AigcSummaryCallback;
import com.nearme.note.activity.richedit.RichEditDeleteListener;
import com.nearme.note.NoteActionListener;
import com.nearme.note.paint.popup.PopupWindowMenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PaintLazyProvider implements Function0 {
    // Selects which of the suppliers below runs.
    public final int type;

    public PaintLazyProvider(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ((HandPaintNotebookHelper) target).doPrivacyPasswordCheck();
                return Unit.INSTANCE;
            case 1:
                return CropActivity.onPreviewReady((CropActivity) target);
            default:
                PaintServiceImpl impl = (PaintServiceImpl) target;
                int stableFlag = PaintServiceImpl.stableFlag;
                // Each invoke builds a fresh menu from the service's context; the copy and cut
                // listeners are built with the service and the fixed codes 5 and 9, and the delete
                // listener with code 2.
                return PopupWindowMenu.PopMenuBuilder.Companion.init(impl.context).setCopyListener(new AigcSummaryCallback(impl, 5))
                        .setCutListener(new NoteActionListener(impl, 9)).setDelListener(new RichEditDeleteListener(2)).builder();
        }
    }
}
