/*
 * Decides which touches on a popup's view this listener consumes. On a press, it compares the
 * touch's raw screen point with the view's on-screen bounds. Presses inside are left to the popup
 * by returning false, and presses outside return true so they are intercepted for the VFX view.
 * Every event that is not a press returns false.
 */
package com.oplus.note.ai_extract.cutout;

import app.sync.util.CloudIoLogBuilder;
import app.sync.util.FlowNoImplHelper;

import com.nearme.note.activity.edit.EditDebugLogger;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;

import android.view.MotionEvent;
import android.view.View;

public final class CutoutTouchInterceptor implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        int initMarker = CutoutActivity.INIT_MARKER;
        boolean intercept = false;
        // Action 0 is MotionEvent.ACTION_DOWN, so moves and ups are never examined.
        if (event.getAction() == 0) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // Despite their names, width and height hold the right and bottom screen edges, not
            // sizes.
            int width = view.getWidth() + left;
            int height = view.getHeight() + top;
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // The bounds are inclusive. A view at (100,200) sized 50x40 spans to (150,240), and a
            // press at exactly (150,240) counts as inside.
            boolean isInside = rawX >= ((float) left) && rawX <= ((float) width) && rawY >= ((float) top) && rawY <= ((float) height);
            Logger2 logger2 = LoggerTags.general;
            StringBuilder sb = new StringBuilder("PopupWindow touch: menuBounds=[").append(left).append(",").append(top).append(",");
            FlowNoImplHelper.appendInts(sb, width, ",", height, "], touch=[");
            CloudIoLogBuilder.appendFloats(sb, rawX, ",", rawY, "], isInside=");
            EditDebugLogger.appendAndLog(sb, isInside, logger2, 3, "CutoutActivity");
            // Touches on the menu go to the popup; all others are taken for the VFX view.
            if (isInside) {
                logger2.log(3, "CutoutActivity", "Touch inside menu, let PopupWindow handle");
            } else {
                logger2.log(3, "CutoutActivity", "Touch outside menu, intercepting for VFXView");
                intercept = true;
            }
        }
        return intercept;
    }
}
