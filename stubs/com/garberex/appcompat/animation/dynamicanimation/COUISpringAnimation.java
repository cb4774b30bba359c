/* Stand-in for the vendor UI toolkit's spring animation (outside code that can't be had): drives androidx's SpringAnimation. */
package com.garberex.appcompat.animation.dynamicanimation;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class COUISpringAnimation extends COUIDynamicAnimation<COUISpringAnimation> {
    private final SpringAnimation animation;

    public COUISpringAnimation(View view, FloatPropertyCompat<View> property) {
        animation = new SpringAnimation(view, property);
    }

    public COUISpringAnimation(View view, FloatPropertyCompat<View> property, float finalPosition) {
        animation = new SpringAnimation(view, property, finalPosition);
    }

    public COUISpringAnimation setSpring(SpringForce force) {
        animation.setSpring(force);
        return this;
    }

    public SpringForce getSpring() {
        return animation.getSpring();
    }

    public void animateToFinalPosition(float finalPosition) {
        animation.animateToFinalPosition(finalPosition);
    }

    @Override
    public void start() {
        animation.start();
    }

    @Override
    public void cancel() {
        animation.cancel();
    }

    @Override
    public boolean isRunning() {
        return animation.isRunning();
    }

    @Override
    public COUISpringAnimation addEndListener(OnAnimationEndListener listener) {
        animation.addEndListener((a, canceled, value, velocity) -> listener.onAnimationEnd(this, canceled, value, velocity));
        return this;
    }

    @Override
    public COUISpringAnimation addUpdateListener(OnAnimationUpdateListener listener) {
        animation.addUpdateListener((a, value, velocity) -> listener.onAnimationUpdate(this, value, velocity));
        return this;
    }

    @Override
    public COUISpringAnimation setStartValue(float startValue) {
        animation.setStartValue(startValue);
        return this;
    }
}
