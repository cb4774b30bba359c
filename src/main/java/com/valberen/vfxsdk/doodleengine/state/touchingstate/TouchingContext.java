/*
 * Owns one instance of each touch state and forwards each of the six MotionEvent actions to the
 * current one. States switch by calling setState on this context, so a gesture moves from Waiting
 * to Painting or PreZoom, then to Zooming, and back to Waiting.
 */
package com.valberen.vfxsdk.doodleengine.state.touchingstate;

import android.util.Log;
import android.view.MotionEvent;

import com.valberen.vfxsdk.doodleengine.PaintEngine;

import java.util.ArrayList;
import java.util.List;

public class TouchingContext {
    private static final String TAG = "VFXPaint_TouchingContext";

    /**
     * Indexed by StateType ordinal; the same instances are reused each time a state is re-entered.
     */
    private final List<TouchingState> states = new ArrayList(); // all possible states
    private TouchingState curState; // current state

    public TouchingContext(PaintEngine paintEngine) {
        // The adds must follow ordinal order, because List.add at an index beyond the current size
        // throws.
        states.add(StateType.WaitingState.ordinal(), new WaitingState(this, paintEngine));
        states.add(StateType.PaintingState.ordinal(), new PaintingState(this, paintEngine));
        states.add(StateType.PreZoomState.ordinal(), new PreZoomState(this, paintEngine));
        states.add(StateType.ZoomingState.ordinal(), new ZoomingState(this, paintEngine));

        // set Waiting as default state
        curState = states.get(StateType.WaitingState.ordinal());
    }

    /** events */
    public void actionDown(MotionEvent event) {
        curState.actionDown(event);
    }

    public void actionMove(MotionEvent event) {
        curState.actionMove(event);
    }

    public void actionUp(MotionEvent event) {
        curState.actionUp(event);
    }

    public void actionCancel(MotionEvent event) {
        curState.actionCancel(event);
    }

    public void actionPointerDown(MotionEvent event) {
        curState.actionPointerDown(event);
    }

    public void actionPointerUp(MotionEvent event) {
        curState.actionPointerUp(event);
    }

    /** Set current state. */
    public void setState(StateType type) {
        if (type.ordinal() > states.size()) {
            Log.e(TAG, "No this TouchingState type!");
        }
        // The new state takes effect for the next forwarded event; the callback that called
        // setState still runs to its end.
        curState = states.get(type.ordinal());
    }

}
