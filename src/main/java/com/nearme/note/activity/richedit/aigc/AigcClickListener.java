/*
 * Routes a view click to one of two static handlers and passes along the owner and target captured
 * at construction. The type picks the handler and sets what the two objects are cast to.
 */
package com.nearme.note.activity.richedit.aigc;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.nearme.note.paint.popup.PopupWindowMenu;

public final class AigcClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int type;
    /**
     * When type is 0 this is cast to NoteViewEditAigcTextHelper, otherwise to PopupWindowMenu. An
     * object of the wrong kind throws ClassCastException only when the click arrives.
     */
    public final Object owner;
    public final Object target;

    public AigcClickListener(Object owner, Object target, int type) {
        this.type = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                NoteViewEditAigcTextHelper.onAigcViewClick((NoteViewEditAigcTextHelper) this.owner, (FragmentActivity) this.target, view);
                return;
            default:
                PopupWindowMenu.onMenuClick((PopupWindowMenu) this.owner, (PopupWindowMenu.PopMenuBuilder) this.target, view);
                return;
        }
    }
}
