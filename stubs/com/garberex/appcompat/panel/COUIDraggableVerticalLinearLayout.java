/*
 * Stand-in for the vendor UI toolkit's panel layout (outside code that can't be had): a vertical
 * LinearLayout whose first child is the drag handle of a bottom sheet.
 */
package com.garberex.appcompat.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class COUIDraggableVerticalLinearLayout extends LinearLayout {
    private final View dragView;

    public COUIDraggableVerticalLinearLayout(Context context) {
        this(context, null);
    }

    public COUIDraggableVerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        dragView = new View(context);
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(Color.GRAY);
        handle.setCornerRadius(2 * density);
        dragView.setBackground(handle);
        LayoutParams lp = new LayoutParams((int) (32 * density), (int) (4 * density));
        lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        lp.topMargin = (int) (8 * density);
        lp.bottomMargin = (int) (8 * density);
        addView(dragView, lp);
    }

    public View getDragView() {
        return dragView;
    }
}
