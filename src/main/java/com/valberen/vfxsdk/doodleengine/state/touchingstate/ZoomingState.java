/*
 * Streams two-finger zoom updates to native code using pointers 0 and 1. The zoom ends with
 * ZOOM_END when the gesture is cancelled, a third finger lands or one of two fingers lifts, and
 * each of these returns to WaitingState.
 */
package com.valberen.vfxsdk.doodleengine.state.touchingstate;

import android.view.MotionEvent;

import com.valberen.vfxsdk.doodleengine.NativePaint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

public class ZoomingState extends TouchingState {

    public ZoomingState(TouchingContext context, PaintEngine paintEngine) {
        super(context, paintEngine);
    }

    @Override
    public void actionDown(MotionEvent event) {

    }

    @Override
    public void actionMove(MotionEvent event) {
        // Each move reports the current positions of the first two pointers only.
        NativePaint.touchZoomEvent(mPaintEngine.getInstance(), EventType.ZOOMING.ordinal(), event.getX(0), event.getY(0),
                event.getX(1), event.getY(1));
    }

    @Override
    public void actionUp(MotionEvent event) {

    }

    @Override
    public void actionCancel(MotionEvent event) {
        NativePaint.touchZoomEvent(mPaintEngine.getInstance(), EventType.ZOOM_END.ordinal(), event.getX(0), event.getY(0),
                event.getX(1), event.getY(1));
        mContext.setState(StateType.WaitingState);
    }

    @Override
    public void actionPointerDown(MotionEvent event) {
        if (event.getPointerCount() == 3) {
            NativePaint.touchZoomEvent(mPaintEngine.getInstance(), EventType.ZOOM_END.ordinal(), event.getX(0), event.getY(0),
                    event.getX(1), event.getY(1));
            mContext.setState(StateType.WaitingState);
        }
    }

    @Override
    public void actionPointerUp(MotionEvent event) {
        // A count of 2 during pointer-up means one finger remains. That finger does not paint,
        // because WaitingState only starts a stroke on actionDown. The later ACTION_UP therefore
        // arrives in WaitingState, which ignores it.
        if (event.getPointerCount() == 2) {
            NativePaint.touchZoomEvent(mPaintEngine.getInstance(), EventType.ZOOM_END.ordinal(), event.getX(0), event.getY(0),
                    event.getX(1), event.getY(1));
            mContext.setState(StateType.WaitingState);

        }
    }
}
