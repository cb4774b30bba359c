/*
 * Stand-in for the vendor animation SDK's view (outside code that can't be had): a thin subclass of
 * Lottie's LottieAnimationView, which plays the same JSON animations. An animation file that is not
 * in the assets shows nothing instead of throwing.
 */
package com.oplus.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;

public class EffectiveAnimationView extends LottieAnimationView {
    private static final String TAG = "EffectiveAnimationView";

    public EffectiveAnimationView(Context context) {
        this(context, null);
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFailureListener(e -> Log.w(TAG, "animation not loaded: " + e));
    }
}
