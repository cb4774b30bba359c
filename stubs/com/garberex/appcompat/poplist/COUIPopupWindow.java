/* Stand-in for the vendor UI toolkit's popup window (outside code that can't be had): the platform PopupWindow. */
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class COUIPopupWindow extends PopupWindow {
    public COUIPopupWindow(Context context) {
        super(context);
    }

    public COUIPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setDismissTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }
}
