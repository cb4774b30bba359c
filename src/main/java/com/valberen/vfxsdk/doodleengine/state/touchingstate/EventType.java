/*
 * Touch phases whose ordinals are sent to NativePaint; reordering them changes those codes.
 */
package com.valberen.vfxsdk.doodleengine.state.touchingstate;

public enum  EventType {
    PAINT_START,
    PAINT_END,
    PAINTING,
    PAINT_SUSPEND,
    ZOOMING,
    ZOOM_START,
    ZOOM_END
}
