/* Stand-in for the vendor UI toolkit's ease-out curve (outside code that can't be had): a cubic Bezier PathInterpolator. */
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIOutEaseInterpolator extends PathInterpolator {
    public COUIOutEaseInterpolator() {
        super(0f, 0f, 0.1f, 1f);
    }
}
