/*
 * Stand-in for the vendor UI toolkit's page indicator (outside code that can't be had): a row of dots,
 * the current page's filled; a tap on a dot is reported with its index.
 */
package com.garberex.appcompat.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class COUIPageIndicator extends LinearLayout {
    public interface OnIndicatorDotClickListener {
        void onClick(int index);
    }

    private OnIndicatorDotClickListener onDotClickListener;
    private int current;

    public COUIPageIndicator(Context context) {
        this(context, null);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDotsCount(int count) {
        removeAllViews();
        int size = (int) (getResources().getDisplayMetrics().density * 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            final int index = i;
            dot.setOnClickListener(v -> {
                if (onDotClickListener != null) {
                    onDotClickListener.onClick(index);
                }
            });
            addView(dot, lp);
        }
        setCurrentPosition(Math.min(current, Math.max(0, count - 1)));
    }

    public void setOnDotClickListener(OnIndicatorDotClickListener listener) {
        onDotClickListener = listener;
    }

    public void setCurrentPosition(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(d);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
