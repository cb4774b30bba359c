/*
 * Touch listener that returns the chosen handler's boolean, which tells the view system whether
 * the event was consumed. Type 0 goes to the paint fragment; any other code goes to the download
 * dialog's background handler, with the target cast to a GradientDrawable.
 */
package com.nearme.note.paint;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.oplus.pay.opensdk.download.ui.DownloadTipsDialog;

public final class PaintTouchListener2 implements View.OnTouchListener {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintTouchListener2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return PaintFragment.onViewTouch((PaintFragment) target, view, motionEvent);
            default:
                return DownloadTipsDialog.onBackgroundTouch((GradientDrawable) target, view, motionEvent);
        }
    }
}
