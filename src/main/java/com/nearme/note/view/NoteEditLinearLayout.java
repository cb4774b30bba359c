/*
 * Linear layout that reports its new width and height to one optional listener after each size
 * change.
 */
package com.nearme.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoteEditLinearLayout extends LinearLayout {

    private SizeChangedListener mSizeChangedListener = null;

    public interface SizeChangedListener {
        void onSizeChanged(int wNow,int hNow);
    }

    public NoteEditLinearLayout(Context context) {
        super(context);
    }

    public NoteEditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != mSizeChangedListener) {
            // Only the new size is forwarded, and the old width and height are dropped. Setting
            // another listener replaces the previous one.
            mSizeChangedListener.onSizeChanged(w, h);
        }
    }

    public SizeChangedListener getmSizeChangedListener() {
        return mSizeChangedListener;
    }

    public void setOnSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.mSizeChangedListener = sizeChangedListener;
    }

}
