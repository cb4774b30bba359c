/* Stand-in for the vendor UI toolkit's panel drag listener (outside code that can't be had): told when the user starts dragging the panel. */
package com.garberex.appcompat.panel;

public interface COUIPanelDragListener {
    /** Returns whether the drag is consumed by the listener. */
    boolean onDragWhileEditing();
}
