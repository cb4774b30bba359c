/*
 * Routes one click listener type to one of two handlers. The int given at construction selects the
 * branch, and target and argument are cast to that branch's types when the click arrives.
 */
package com.nearme.note.paint.popup;

import android.view.View;

import com.valberen.vfxsdk.doodleengine.toolkit.wrapper.SettingPopupWindowWrapper;

public final class PopupWindowClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int type;
    public final Object target;
    public final Object argument;

    public PopupWindowClickListener(Object target, Object argument, int i) {
        this.type = i;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 calls NewHandPaintLongPressPopupWindow.handleClick with the popup and its builder. Any
        // other value passes a SettingPopupWindowWrapper, a View and the clicked view to its
        // static b method.
        switch (this.type) {
            case 0:
                NewHandPaintLongPressPopupWindow.handleClick((NewHandPaintLongPressPopupWindow) this.target, (NewHandPaintLongPressPopupWindow.Builder) this.argument, view);
                return;
            default:
                SettingPopupWindowWrapper.b((SettingPopupWindowWrapper) this.target, (View) this.argument, view);
                return;
        }
    }
}
