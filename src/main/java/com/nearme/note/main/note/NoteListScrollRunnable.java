/*
 * Runnable carrying a target and an int position, with kind choosing the action. Kind 0 scrolls a
 * NoteListFragment. Kind 1 scrolls a CardNoteRecyclerView through its layout manager. Any other
 * kind dispatches the int to a stylus listener. The two-argument constructor fixes kind at 1 for
 * the recycler view case.
 */
package com.nearme.note.main.note;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oplus.note.card.note.utils.CardNoteRecyclerView;
import com.valberen.vfxsdk.doodleengine.galnolia.impl.GalnoliaStylusImplement;
import com.valberen.vfxsdk.doodleengine.galnolia.impl.GalnoliaStylusImplement$setListener$1;

public final class NoteListScrollRunnable implements Runnable {
    public final Object target;
    public final int position;
    public final int kind;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NoteListFragment.scrollToPosition(this.position, (NoteListFragment) this.target);
                return;
            case 1:
                RecyclerView.LayoutManager layoutManager = ((CardNoteRecyclerView) this.target).getLayoutManager();
                LinearLayoutManager linearLayoutManager = null;
                // Only a LinearLayoutManager, or a subclass, offers scrollToPositionWithOffset. A
                // null or different layout manager fails the instanceof test, and the run then
                // does nothing.
                if (layoutManager instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager;
                }
                if (linearLayoutManager != null) {
                    // Offset 0 aligns the item's start edge with the list's start; for example,
                    // position 5 places item 5 at the top of a vertical list.
                    linearLayoutManager.scrollToPositionWithOffset(this.position, 0);
                    return;
                }
                return;
            default:
                GalnoliaStylusImplement$setListener$1.dispatchEvent(this.position, (GalnoliaStylusImplement) this.target);
                return;
        }
    }

    /**
     * Arguments come in as position, kind, target, which differs from both the field order and the
     * other constructor.
     */
    public NoteListScrollRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.position = i;
        this.target = obj;
    }

    public NoteListScrollRunnable(CardNoteRecyclerView recyclerView, int i) {
        this.kind = 1;
        this.target = recyclerView;
        this.position = i;
    }
}
