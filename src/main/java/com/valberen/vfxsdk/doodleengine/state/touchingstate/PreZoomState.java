/*
 * Waits between the second finger landing and the first two-finger move. That move sends
 * ZOOM_START with both pointers' positions and switches to ZoomingState. Cancel, a third finger or
 * lifting one of two fingers returns to WaitingState without any native event.
 */
package com.valberen.vfxsdk.doodleengine.state.touchingstate;

import android.view.MotionEvent;

import com.valberen.vfxsdk.doodleengine.NativePaint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

public class PreZoomState extends TouchingState {

    public PreZoomState(TouchingContext context, PaintEngine paintEngine) {
        super(context, paintEngine);
    }

    @Override
    public void actionDown(MotionEvent event) {

    }

    @Override
    public void actionMove(MotionEvent event) {
        NativePaint.touchZoomEvent(mPaintEngine.getInstance(), EventType.ZOOM_START.ordinal(), event.getX(0), event.getY(0),
                event.getX(1), event.getY(1));
        mContext.setState(StateType.ZoomingState);
    }

    @Override
    public void actionUp(MotionEvent event) {

    }

    @Override
    public void actionCancel(MotionEvent event) {
        mContext.setState(StateType.WaitingState);
    }

    @Override
    public void actionPointerDown(MotionEvent event) {
        if (event.getPointerCount() == 3) {
            mContext.setState(StateType.WaitingState);
        }
    }

    @Override
    public void actionPointerUp(MotionEvent event) {
        // During a pointer-up event the count still includes the lifting finger, so 2 means one
        // finger will remain.
        if (event.getPointerCount() == 2) {
            mContext.setState(StateType.WaitingState);
        }
    }
}
