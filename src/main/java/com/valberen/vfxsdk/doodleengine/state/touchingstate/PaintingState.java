/*
 * Handles a one-finger stroke in progress. Each move streams a PAINTING point to NativePaint.
 * Lifting or cancelling sends PAINT_END and returns to WaitingState. A second finger suspends the
 * stroke and hands over to PreZoomState.
 */
package com.valberen.vfxsdk.doodleengine.state.touchingstate;

import android.view.MotionEvent;

import com.valberen.vfxsdk.doodleengine.NativePaint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

public class PaintingState extends TouchingState {

    public PaintingState(TouchingContext context, PaintEngine paintEngine) {
        super(context, paintEngine);
    }

    @Override
    public void actionDown(MotionEvent event) {

    }

    @Override
    public void actionMove(MotionEvent event) {
        NativePaint.touchEvent(mPaintEngine.getInstance(), EventType.PAINTING.ordinal(), event.getX(), event.getY());
    }

    @Override
    public void actionUp(MotionEvent event) {
        NativePaint.touchEvent(mPaintEngine.getInstance(), EventType.PAINT_END.ordinal(), event.getX(), event.getY());
        mContext.setState(StateType.WaitingState);
    }

    @Override
    public void actionCancel(MotionEvent event) {
        NativePaint.touchEvent(mPaintEngine.getInstance(), EventType.PAINT_END.ordinal(), event.getX(), event.getY());
        mContext.setState(StateType.WaitingState);
    }

    @Override
    public void actionPointerDown(MotionEvent event) {
        // Exactly two pointers means a second finger just landed. The stroke is suspended, not
        // ended, at the first pointer's position, and the second pointer is not reported here.
        if (event.getPointerCount() == 2) {
            NativePaint.touchEvent(mPaintEngine.getInstance(), EventType.PAINT_SUSPEND.ordinal(), event.getX(0), event.getY(0));
            mContext.setState(StateType.PreZoomState);
        }
    }

    @Override
    public void actionPointerUp(MotionEvent event) {

    }
}
