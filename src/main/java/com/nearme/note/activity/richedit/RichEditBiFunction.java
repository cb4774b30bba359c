/*
 * Exposes three two-argument callbacks through one Function2, choosing by kind how to cast the
 * stored target and both arguments. Kind 0 handles window insets for the quick note list, and kind
 * 1 handles a folder change in its view model. Any other kind drives a toolbar animation by
 * progress.
 */
package com.nearme.note.activity.richedit;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.nearme.note.data.FolderInfo;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimation;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RichEditBiFunction implements Function2 {
    public final int kind;
    public final Object target;

    public RichEditBiFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return QuickNoteListFragment.onApplyInsets((QuickNoteListFragment) target, (View) first, (WindowInsetsCompat) second);
            case 1:
                return QuickNoteListViewModel.onFolderChanged((QuickNoteListViewModel) target, (FolderInfo) first, (Integer) second);
            default:
                // Default branch. The target must be a ToolbarAnimator, and the second argument
                // carries the Float progress, which is passed on with both boolean flags false.
                BaseToolbarAnimation baseAnimation = (ToolbarAnimator) target;
                ((Integer) first).intValue();
                baseAnimation.showExtraWithProgress((Float) second, false, false);
                return Unit.INSTANCE;
        }
    }
}
