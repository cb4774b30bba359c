/*
 * A frame layout that, when enabled, forces its width to a fraction of the window's visible
 * display frame. The fraction is read from a float resource named by a styled attribute. onMeasure
 * replaces the width spec only when the fraction is strictly between 0 and 1 and the frame has a
 * positive width. Otherwise the parent's specs pass through unchanged.
 */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import coui.support.appcompat.R;

/**
 * The PercentWidthFrameLayout uses a float resource as a percentage of the visible window width
 * to determine the width of the view.
 */
public class PercentWidthFrameLayout extends IgnoreWindowInsetsFrameLayout {
    private boolean mPercentEnabled = true;
    public int mPercentWidthResourceId;

    public PercentWidthFrameLayout(Context context) {
        this(context, null);
    }

    public PercentWidthFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentWidthFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        if (getContext() != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PercentWidthFrameLayout);
            // A value of 0 means no resource was given, so the fraction stays 0 and the width
            // override never applies.
            mPercentWidthResourceId = a.getResourceId(R.styleable.PercentWidthFrameLayout_customWidthPercent, 0);
            mPercentEnabled = a.getBoolean(R.styleable.PercentWidthFrameLayout_percentIndentEnabled, true);
            a.recycle();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPercentEnabled) {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            float indentPercent = 0.0f;
            if (mPercentWidthResourceId != 0) {
                // Resources.getFloat is available only from API 29 (Q); older releases read the
                // float through a resolved TypedValue instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    indentPercent = getResources().getFloat(mPercentWidthResourceId);
                } else {
                    TypedValue value = new TypedValue();
                    getResources().getValue(mPercentWidthResourceId, value, true);
                    indentPercent = value.getFloat();
                }
            }

            if (indentPercent < 1.0f && indentPercent > 0.0f && rect.width() > 0) {
                // EXACTLY fixes the width whatever the parent allows. For example, a 1080-pixel
                // frame with 0.8 gives 864, and the cast truncates any fraction of a pixel.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (rect.width() * indentPercent), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPercentIndentEnabled(boolean enabled) {
        // requestLayout is needed so the changed setting is applied on the next measure pass.
        mPercentEnabled = enabled;
        requestLayout();
    }
}
