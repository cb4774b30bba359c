/*
 * Three-argument callback. Kind 0 passes a FolderInfo, an Integer and a Boolean, with the stored
 * view model, to NoteListViewModel.onFolderQueryChanged. Any other kind treats target as a
 * ToolbarAnimator and shows the table colour panel at the Float progress given as the second
 * argument.
 */
package com.nearme.note.main.note;

import com.nearme.note.data.FolderInfo;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimation;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class NoteListTriFunction implements Function3 {
    public final int kind;
    public final Object target;

    public NoteListTriFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return NoteListViewModel.onFolderQueryChanged((NoteListViewModel) this.target, (FolderInfo) obj, (Integer) obj2, (Boolean) obj3);
            default:
                BaseToolbarAnimation this$0 = (ToolbarAnimator) this.target;
                ((Integer) obj).intValue();
                float floatValue = ((Float) obj2).floatValue();
                ((Boolean) obj3).booleanValue();
                // Progress goes through as given, and the other two parameters are fixed at true
                // and false. The first and third arguments must still be non-null, since unboxing
                // them throws otherwise.
                this$0.showTableColorPanelWithProgress(floatValue, true, false);
                return Unit.INSTANCE;
        }
    }
}
