/*
 * Limits a FrameLayout's measured height. The cap is a ratio of the screen height, 0.5 by default,
 * or an absolute maximum read from XML when that is smaller. The XML constructors read attributes
 * first; init then turns them into the cap, and onMeasure clamps the incoming height to it.
 * setMaxHeight later replaces the cap outright, without applying the ratio, and requests a new
 * layout.
 */
package com.nearme.note.activity.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.oplus.note.R;

public class MaxHeightFrameLayout extends FrameLayout {
    private static final float DEFAULT_MAX_RATIO = 0.5f;
    /**
     * A value of 0 or less means no absolute maximum was given, so init uses the ratio alone.
     */
    private static final float DEFAULT_MAX_HEIGHT = 0;
    private float mMaxRatio = DEFAULT_MAX_RATIO;
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public MaxHeightFrameLayout(Context context) {
        super(context);
        init();
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Height of the default display in pixels.
        return wm.getDefaultDisplay().getHeight();
    }

    private void init() {
        // Example: on a 2400 px screen with ratio 0.5 the cap is 1200. With an XML maximum of 800
        // it becomes min(800, 1200) = 800.
        if (mMaxHeight <= 0) {
            mMaxHeight = mMaxRatio * getScreenHeight(getContext());
        } else {
            mMaxHeight = Math.min(mMaxHeight, mMaxRatio * getScreenHeight(getContext()));
        }
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        // getIndexCount only covers attributes actually set, so unset ones keep their field
        // defaults; recycle returns the array to the pool.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightFrameLayout);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.MaxHeightFrameLayout_maxHeightRatio) {
                mMaxRatio = typedArray.getFloat(index, DEFAULT_MAX_RATIO);
            } else if (index == R.styleable.MaxHeightFrameLayout_maxHeight) {
                // getDimension converts dp or other units into pixels, which matches the
                // screen-height pixels used in init.
                mMaxHeight = typedArray.getDimension(index, DEFAULT_MAX_HEIGHT);
            }
        }
        typedArray.recycle();
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttrs(context, attributeSet);
        init();
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttrs(context, attributeSet);
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every mode is clamped the same way. Example: EXACTLY 1500 with a 1200 cap becomes
        // EXACTLY 1200, while AT_MOST 900 stays at 900.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = height <= mMaxHeight ? height : (int) mMaxHeight;
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            height = height <= mMaxHeight ? height : (int) mMaxHeight;
        }
        if (mode == MeasureSpec.AT_MOST) {
            height = height <= mMaxHeight ? height : (int) mMaxHeight;
        }
        // Rebuilds the spec with the original mode, so only the size changes.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes pixels and skips the ratio. A value of 0 or less is stored as it is and clamps every
     * measured height to 0 or below.
     */
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }
}
