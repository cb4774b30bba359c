/* Stand-in for the vendor UI toolkit's move curve (outside code that can't be had): a cubic Bezier PathInterpolator. */
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIMoveEaseInterpolator extends PathInterpolator {
    public COUIMoveEaseInterpolator() {
        super(0.3f, 0f, 0.1f, 1f);
    }
}
