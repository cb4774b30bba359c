/*
 * Callback that takes a visibility flag fixed at construction and the Boolean it receives, and
 * passes both with its fragment to NoteListFragment.onVisibilityChanged; a null argument throws on
 * unboxing.
 */
package com.nearme.note.main.note;

import kotlin.jvm.functions.Function1;

public final class NoteListVisibilityCallback implements Function1 {
    public final boolean visible;
    public final NoteListFragment fragment;

    public NoteListVisibilityCallback(boolean z, NoteListFragment noteListFragment) {
        this.visible = z;
        this.fragment = noteListFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        return NoteListFragment.onVisibilityChanged(this.fragment, this.visible, booleanValue);
    }
}
