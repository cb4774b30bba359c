/*
 * Stand-in for the vendor UI toolkit's tooltip bubble (outside code that can't be had): a PopupWindow
 * holding a text or a view, shown beside an anchor.
 */
package com.garberex.appcompat.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class COUIToolTips extends PopupWindow {
    public static final int ALIGN_TOP = 4;
    public static final int ALIGN_BOTTOM = 128;

    public interface OnCloseIconClickListener {
        void onCloseIconClick();
    }

    private final Context context;
    private final FrameLayout container;
    private OnCloseIconClickListener onCloseIconClickListener;

    public COUIToolTips(Context context) {
        this(context, 0);
    }

    public COUIToolTips(Context context, int style) {
        super(context);
        this.context = context;
        container = new FrameLayout(context);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
        container.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.DKGRAY);
        bg.setCornerRadius(pad);
        container.setBackground(bg);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void setContent(CharSequence text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        setContent(view);
    }

    public void setContent(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    public void showWithDirection(View anchor, int direction) {
        showWithDirection(anchor, direction, false, 0, 0);
    }

    /** Shows the bubble above the anchor (ALIGN_TOP) or below it (any other direction). */
    public void showWithDirection(View anchor, int direction, boolean withOffset, int offsetX, int offsetY) {
        int x = withOffset ? offsetX : 0;
        int y = withOffset ? offsetY : 0;
        if (direction == ALIGN_TOP) {
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            y -= anchor.getHeight() + container.getMeasuredHeight();
        }
        showAsDropDown(anchor, x, y, Gravity.START);
    }
}
