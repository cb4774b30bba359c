/*
 * Stand-in for the vendor UI toolkit's toolbar (outside code that can't be had): a thin subclass of
 * androidx's Toolbar with the centered-title style.
 */
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class COUIToolbar extends Toolbar {
    private boolean titleCenterStyle;

    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsTitleCenterStyle(boolean center) {
        titleCenterStyle = center;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!titleCenterStyle) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText() != null
                    && ((TextView) child).getText().equals(getTitle())) {
                int left = (getWidth() - child.getWidth()) / 2;
                child.layout(left, child.getTop(), left + child.getWidth(), child.getBottom());
                ((TextView) child).setGravity(Gravity.CENTER);
            }
        }
    }

    private android.widget.PopupWindow.OnDismissListener popupDismissListener;

    /** Told when the overflow menu closes, which it does after an item of it is tapped. */
    public void setPopupWindowOnDismissListener(android.widget.PopupWindow.OnDismissListener listener) {
        popupDismissListener = listener;
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        if (listener == null) {
            super.setOnMenuItemClickListener(null);
            return;
        }
        super.setOnMenuItemClickListener(item -> {
            boolean handled = listener.onMenuItemClick(item);
            if (popupDismissListener != null) {
                post(popupDismissListener::onDismiss);
            }
            return handled;
        });
    }
}
