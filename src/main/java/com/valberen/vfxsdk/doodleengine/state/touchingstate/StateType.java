package com.valberen.vfxsdk.doodleengine.state.touchingstate;

/**
 * Ordinals index the state list in TouchingContext, so the order must match the order of insertion
 * there.
 */
public enum StateType {
    WaitingState,   /* Waiting for first point down. */
    PaintingState,  /* Paint a doodle following touch events. */
    PreZoomState,   /* Ready to Zoom : paint is suspended before doing zoom. */
    ZoomingState;   /* Doing zoom. */
}
