/*
 * Idle state before a gesture. The first touch starts a native stroke and moves to PaintingState.
 * Reaching two fingers moves to PreZoomState without starting any stroke.
 */
package com.valberen.vfxsdk.doodleengine.state.touchingstate;

import android.view.MotionEvent;

import com.valberen.vfxsdk.doodleengine.NativePaint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

/* Waiting for first point down. */
public class WaitingState extends TouchingState {

    public WaitingState(TouchingContext context, PaintEngine paintEngine) {
        super(context, paintEngine);
    }

    @Override
    public void actionDown(MotionEvent event) {
        NativePaint.touchEvent(mPaintEngine.getInstance(), EventType.PAINT_START.ordinal(), event.getX(), event.getY());
        mContext.setState(StateType.PaintingState);
    }

    @Override
    public void actionMove(MotionEvent event) {

    }

    @Override
    public void actionUp(MotionEvent event) {

    }

    @Override
    public void actionCancel(MotionEvent event) {

    }

    @Override
    public void actionPointerDown(MotionEvent event) {
        // Reached when a finger lands while no stroke is active, for example after a zoom ended
        // with one finger still down.
        if (event.getPointerCount() == 2) {
            mContext.setState(StateType.PreZoomState);
        }
    }

    @Override
    public void actionPointerUp(MotionEvent event) {
        // Lifting one of three fingers leaves two, because the count is read before the lifting
        // pointer is removed.
        if (event.getPointerCount() == 3) {
            mContext.setState(StateType.PreZoomState);
        }
    }
}
