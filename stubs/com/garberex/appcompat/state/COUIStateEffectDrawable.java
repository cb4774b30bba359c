/* Stand-in for the vendor UI toolkit's pressed/selected effect drawable (outside code that can't be had): layers with a tint over them when pressed or selected. */
package com.garberex.appcompat.state;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

public class COUIStateEffectDrawable extends LayerDrawable {
    public COUIStateEffectDrawable(Drawable[] layers) {
        super(withEffect(layers));
    }

    private static Drawable[] withEffect(Drawable[] layers) {
        StateListDrawable effect = new StateListDrawable();
        effect.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x14000000));
        effect.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0x14000000));
        Drawable[] all = new Drawable[layers.length + 1];
        System.arraycopy(layers, 0, all, 0, layers.length);
        all[layers.length] = effect;
        return all;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
