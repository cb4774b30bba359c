/*
 * Two-argument callback whose classId chooses one of three bodies. Id 0 hides a ToolbarAnimator's
 * editor, and id 1 drives its extra panel to a progress value. Any other id passes a view and its
 * window insets to NoteListFragment.handleWindowInsets.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.nearme.note.main.note.NoteListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarNoteListInsets2 implements Function2 {
    public final int classId;
    /**
     * This is typed as Object because what it must be depends on classId. It must be a
     * ToolbarAnimator for ids 0 and 1 and a NoteListFragment for every other id; a mismatch throws
     * ClassCastException at invoke.
     */
    public final Object target;

    public ToolbarNoteListInsets2(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int classId = this.classId;
        Object target = this.target;
        switch (classId) {
            case 0:
                {
                    BaseToolbarAnimation animation = (ToolbarAnimator) target;
                    ((Integer) o).intValue();
                    ((Float) o1).floatValue();
                    animation.hideEditor();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    BaseToolbarAnimation animation = (ToolbarAnimator) target;
                    ((Integer) o).intValue();
                    float progress = (Float) o1;
                    // Both calls get the same progress and differ only in the second flag. The
                    // call with false runs first and the call with true runs last.
                    animation.showExtraWithProgress(progress, false, false);
                    animation.showExtraWithProgress(progress, true, false);
                    return Unit.INSTANCE;
                }
            default:
                // This is the only branch whose result is not Unit. Whatever handleWindowInsets
                // returns goes back to the caller as is.
                return NoteListFragment.handleWindowInsets((NoteListFragment) target, (View) o, (WindowInsetsCompat) o1);
        }
    }
}
