package com.nearme.note.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling is delegated entirely; its return value decides whether the touch is consumed.
 */
public final class OfflineGuideTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TodoOfflineGuiderHelper.onBlockTouch(view, motionEvent);
    }
}
