/*
 * Base class for the touch states. Each state holds the shared context and paint engine and
 * implements all six action callbacks. A state moves the machine on by calling mContext.setState
 * from inside a callback.
 */
package com.valberen.vfxsdk.doodleengine.state.touchingstate;

import android.view.MotionEvent;

import com.valberen.vfxsdk.doodleengine.PaintEngine;

abstract public class TouchingState {

    public TouchingContext mContext;
    public PaintEngine mPaintEngine;

    public TouchingState(TouchingContext context, PaintEngine paintEngine) {
        this.mContext = context;
        this.mPaintEngine = paintEngine;
    }
    /* events */
    public abstract void actionDown(MotionEvent event);

    /**
     * Subclasses leave the callbacks they ignore empty.
     */
    public abstract void actionMove(MotionEvent event);

    public abstract void actionUp(MotionEvent event);

    public abstract void actionCancel(MotionEvent event);

    public abstract void actionPointerDown(MotionEvent event);

    public abstract void actionPointerUp(MotionEvent event);
}
