/* Stand-in for the vendor UI toolkit's bottom sheet behavior (outside code that can't be had): Material's BottomSheetBehavior. */
package com.garberex.appcompat.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class COUIBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    public abstract static class COUIBottomSheetCallback extends BottomSheetCallback {
    }

    public COUIBottomSheetBehavior() {
        super();
    }

    public COUIBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelState(int state) {
        setState(state);
    }
}
