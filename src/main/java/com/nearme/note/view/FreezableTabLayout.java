/*
 * Tab layout that can be frozen: while frozen it consumes every touch event in both the intercept
 * and touch callbacks, so neither the tabs nor the layout react, and when unfrozen it defers to
 * its parent class.
 */
package com.nearme.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garberex.appcompat.widget.tablayout.COUITabLayout;

public class FreezableTabLayout extends COUITabLayout {
    /**
     * Starts unfrozen; setFreeze can switch it at any time and takes effect on the next touch
     * event.
     */
    private boolean mFreeze = false;

    public FreezableTabLayout(Context context) {
        super(context);
    }

    public FreezableTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FreezableTabLayout(Context context, AttributeSet attributeSet, int styleAttr) {
        super(context, attributeSet, styleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Intercepting takes the whole gesture away from the child tab views, so taps never reach
        // them while frozen.
        if (mFreeze){
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consuming without calling super keeps the layout itself from scrolling or changing the
        // selected tab.
        if (mFreeze){
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setFreeze(boolean freeze) {
        mFreeze = freeze;
    }
}
