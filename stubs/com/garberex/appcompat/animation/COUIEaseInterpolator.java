/* Stand-in for the vendor UI toolkit's ease curve (outside code that can't be had): a cubic Bezier PathInterpolator. */
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIEaseInterpolator extends PathInterpolator {
    public COUIEaseInterpolator() {
        super(0.3f, 0f, 0.1f, 1f);
    }
}
