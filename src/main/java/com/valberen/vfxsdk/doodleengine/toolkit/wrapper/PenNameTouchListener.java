/*
 * Forwards every touch on its view to PenNamePopupWindowWrapper.onPenNameTouch, whose result
 * decides whether the event counts as consumed.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.wrapper;

import android.view.MotionEvent;
import android.view.View;

public final class PenNameTouchListener implements View.OnTouchListener {
   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      return PenNamePopupWindowWrapper.onPenNameTouch(v, event);
   }
}
